/*
 * Models a form field, deserialized from JSON through Jackson, that shows a date, a time or a
 * combined date and time in an EditText and lets the user pick the value from dialogs.
 * setupDateTimeEditText fills the text, hint and length limit and makes the view non-focusable.
 * Its click listener finds the hosting BaseActivity and calls dateTimeViewClicked. That opens a
 * date picker, a time picker, or a date picker followed by a time picker, depending on inputType.
 * The picked values go to dateTimePicked, which formats them into the EditText and then notifies
 * the value listener and the date-time-selected listener. setupDateTimeIcon chooses the icon, and
 * clone, equals and hashCode add this class's own properties to the base class versions.
 */
package com.garnelor.jallelor.model

import listeners.ClickListener
import listeners.OnDateTimeSelectedListener
import listeners.ValueChangedListener

import app.base.BaseActivity
import app.chart.DateSelectionListener
import app.chart.DateTimePickerFragment
import app.chart.OnTimePickedListener
import app.chart.TimePickerFragment
import app.jallelor.ui.DefaultPropertyValues
import app.jallelor.ui.FieldViewBinder
import app.image.ImageUtils
import app.image.OnImageLoadListener

import android.content.ContextWrapper
import android.graphics.Bitmap
import android.view.View
import android.widget.EditText
import android.widget.ImageView

import androidx.appcompat.content.res.AppCompatResources
import androidx.core.text.HtmlCompat

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.garnelor.jallelor.R

import androidx.core.content.ContextCompat

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

import label.applyText

/**
 * Unknown JSON keys are skipped; the constructor parameters without val or var go straight to
 * BaseTextInput.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class InputDateTimeField @JsonCreator constructor(
    @JsonProperty("visibility") var _visibility: Boolean? = null,
    @JsonProperty("inputType") val inputType: String?,
    @JsonProperty("format") val format: String?,
    @JsonProperty("iconUrl") val iconUrl: String?,
    @JsonProperty("icon") val icon: ImageField?,
    @JsonProperty("showDefaultIcon") val _showDefaultIcon: Boolean? = null,
    @JsonProperty("errorText") @Deprecated("Uses messageText instead") val errorText: String?,
    @JsonProperty("messageText") val messageText: String?,
    @JsonProperty("minDate") val minDate: Long?,
    @JsonProperty("maxDate") val maxDate: Long?,
    @JsonProperty("textField") textField: TextField?,
    @JsonProperty("inputLabel") inputLabel: LabelField,
    @JsonProperty("setValue") setValue: String?,
    @JsonProperty("label") label: LabelField?,
    @JsonProperty("disabled") disabled: Boolean = false,
    @JsonProperty("id") id: String,
    @JsonProperty("type") type: String,
    @JsonProperty("version") version: Int,
    @JsonProperty("events") events: List<Event>?,
    @JsonProperty("dimension") dimension: Dimension?,
    @JsonProperty("padding") padding: DoubleArray?,
    @JsonProperty("margin") margin: DoubleArray?,
    @JsonProperty("backgroundColor") backgroundColor: String?,
    @JsonProperty("gravity") gravity: String?,
    @JsonProperty("border") border: Border?,
    @JsonProperty("thirdPartyKeyboardAlertMessage") thirdPartyKeyboardAlertMessage: String? = null,
    @JsonProperty("imeOptions") imeOptions: List<String>? = null
): BaseTextInput(textField, inputLabel, setValue, label, disabled, id, type, version, events, dimension, padding, margin, backgroundColor, gravity, border, thirdPartyKeyboardAlertMessage, imeOptions) {
    // Computed once at construction, so a missing JSON value means visible, and later changes to
    // _visibility do not change this value.
    @JsonIgnore val visibility: Boolean = _visibility ?: true
    // A missing JSON value means the built-in icon is shown when neither icon nor iconUrl supplies
    // one.
    @JsonIgnore val showDefaultIcon: Boolean = _showDefaultIcon ?: true

    companion object {
        /**
         * An explicit format always wins. Otherwise the pattern follows inputType, and a null,
         * empty or unrecognised inputType gets the combined pattern. For example, inputType "time"
         * with a null format gives "hh:mm a".
         */
        private fun getDateTimeFormat(inputType: String?, format: String?): String {
            return if (inputType.isNullOrEmpty())
                format ?: "E d MMMM yyyy, hh:mm a"
            else
                when(inputType) {
                    "date" -> format ?: "d MMMM yyyy"
                    "time" -> format ?: "hh:mm a"
                    else -> format ?: "E d MMMM yyyy, hh:mm a"
                }
        }

        /**
         * Returns null for an empty or non-numeric string, because toLong throws and the catch
         * returns null.
         */
        private fun getDefaultDateTimeValues(timestampString: String): JalleLorDateTimeValues? {
            if (timestampString.isEmpty())
                return null
            try {
                val timestamp = timestampString.toLong()
                // A 10-digit string is read as seconds and scaled to milliseconds, so 1234567890
                // becomes 1234567890000; any other length is used as milliseconds.
                val actualTimestamp = if (timestampString.length == 10)
                    timestamp * 1000
                else
                    timestamp
                val date = Date(actualTimestamp)
                // Uses the default time zone. The fields are copied straight from Calendar, so the
                // month is zero-based.
                val calendar = Calendar.getInstance(Locale.getDefault())
                calendar.time = date
                return JalleLorDateTimeValues(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE))
            }
            catch (e: Exception) {
                return null
            }
        }

        /**
         * Builds the picked moment in the default time zone. Seconds and milliseconds keep the
         * values of the moment the Calendar instance was created, because set only replaces year
         * to minute.
         */
        fun dateTimePicked(field: InputDateTimeField, etDateTime: EditText, dateTimeValues: JalleLorDateTimeValues, fallbackFormat: String, onValueChangedListener: ValueChangedListener?, onDateTimeSelectedListener: OnDateTimeSelectedListener?, rowId: String?) {
            val onDateTimeSelectedEvents = field.events?.filterIsInstance<OnDateTimeSelectedEvent>()
            val calendar = Calendar.getInstance(Locale.getDefault())
            calendar.set(dateTimeValues.yearValue, dateTimeValues.monthValue, dateTimeValues.dayValue, dateTimeValues.hourValue, dateTimeValues.minuteValue)
            val timeMillis = calendar.timeInMillis
            // Without a locale, SimpleDateFormat formats month and day names in the default
            // locale; the caller's fallback pattern applies only when the field has no format.
            val sdf = SimpleDateFormat(field.format ?: fallbackFormat)

            // This applies the same 10-digit seconds check as getDefaultDateTimeValues, but only
            // to the displayed value; the listener below still receives the unscaled timeMillis.
            val timestamp = if (timeMillis.toString().length == 10)
                timeMillis * 1000
            else
                timeMillis

            val selectedDateTimeString = sdf.format(Date(timestamp))
            etDateTime.setText(selectedDateTimeString)

            // The value is reported as epoch milliseconds, and a null rowId is passed on as an
            // empty string.
            onValueChangedListener?.onValueChanged(field.id, timeMillis, rowId ?: "")

            // Fires once for each OnDateTimeSelectedEvent in events. Nothing fires when events is
            // null, no event matches, or the listener is null.
            onDateTimeSelectedEvents?.forEach {
                onDateTimeSelectedListener?.onDateTimeSelected(field.id, it.action)
            }
        }

        /**
         * The initial picker value comes from parsing the label text as a timestamp. When activity
         * is null, no dialog is shown and nothing changes.
         */
        fun dateTimeViewClicked(field: InputDateTimeField, activity: BaseActivity?, editText: EditText, onValueChangedListener: ValueChangedListener?, onDateTimeSelectedListener: OnDateTimeSelectedListener?, inputRowId: String?) {
            when (field.inputType) {
                "date" -> {
                    // Only the date picker receives minDate and maxDate; the time-only branch
                    // below passes no bounds.
                    activity?.showDialog(DateTimePickerFragment(object : DateSelectionListener {
                        override fun onDatePicked(dateTimeValues: JalleLorDateTimeValues) {
                            dateTimePicked(field, editText, dateTimeValues, "d MMMM yyyy", onValueChangedListener, onDateTimeSelectedListener, inputRowId)
                        }
                    }, getDefaultDateTimeValues(field.inputLabel.text.description), field.minDate, field.maxDate))
                }
                "time" -> {
                    activity?.showDialog(TimePickerFragment(object:OnTimePickedListener {
                        override fun onTimePicked(dateTimeValues: JalleLorDateTimeValues) {
                            dateTimePicked(field, editText, dateTimeValues, "hh:mm a", onValueChangedListener, onDateTimeSelectedListener, inputRowId)
                        }
                    }, getDefaultDateTimeValues(field.inputLabel.text.description)))
                }
                else -> {
                    // This branch handles any other inputType, including null. A date picker opens
                    // first, and its result seeds a time picker, whose result is what gets
                    // formatted.
                    activity?.showDialog(DateTimePickerFragment(object : DateSelectionListener {
                        override fun onDatePicked(dateTimeValues: JalleLorDateTimeValues) {
                            // activity is known to be non-null here, because this callback exists
                            // only if the outer safe call ran.
                            activity.showDialog(TimePickerFragment(object:OnTimePickedListener {
                                override fun onTimePicked(dateTimeValues: JalleLorDateTimeValues) {
                                    dateTimePicked(field, editText, dateTimeValues, "E d MMMM yyyy, hh:mm a", onValueChangedListener, onDateTimeSelectedListener, inputRowId)
                                }
                            }, dateTimeValues))
                        }
                    }, getDefaultDateTimeValues(field.inputLabel.text.description), field.minDate, field.maxDate))
                }
            }
        }

        /**
         * The text is written by applyText using the same pattern getDateTimeFormat chooses for
         * display.
         */
        fun setupDateTimeEditText(field: InputDateTimeField, editText: EditText, onValueChangedListener: ValueChangedListener?, onDateTimeSelectedListener: OnDateTimeSelectedListener?, inputRowId: String?, defaultTextProperties: DefaultTextProperties) {
            applyText(editText, field.inputLabel.text, field.inputLabel.htmlEnabled, defaultTextProperties, true, getDateTimeFormat(field.inputType, field.format))
            editText.isEnabled = !field.disabled
            // A maxLength of 0 or less, or no textField at all, means no length limit. A non-null
            // hint is shown in italics, and a null hint clears any previous one.
            field.textField?.let { textField ->
                FieldViewBinder.setMaxLength(editText, if (textField.maxLength > 0)
                    textField.maxLength
                else
                    Int.MAX_VALUE)
                textField.hintText?.let {
                    editText.hint = HtmlCompat.fromHtml("<i>$it</i>", HtmlCompat.FROM_HTML_MODE_LEGACY)
                } ?: run {
                    editText.hint = ""
                }
            } ?: FieldViewBinder.setMaxLength(editText, Int.MAX_VALUE)
            // The view cannot take focus, so its value changes only through the pickers opened by
            // the click listener below, not by typing.
            editText.isFocusable = false
            // setValue, when present, replaces the text just written by applyText.
            field.setValue?.let {
                editText.setText(it)
            }
            editText.setOnClickListener {
                // The activity may be wrapped, e.g. by a themed context
                var baseActivity: BaseActivity? = null
                // Only one level of ContextWrapper is unwrapped. If no BaseActivity is found, null
                // is passed on and no picker opens.
                if (editText.context is BaseActivity) {
                    baseActivity = editText.context as BaseActivity
                }
                else if (editText.context is ContextWrapper) {
                    val context = (editText.context as ContextWrapper).baseContext
                    if (context is BaseActivity) {
                        baseActivity = context
                    }
                }
                dateTimeViewClicked(field, baseActivity, editText, onValueChangedListener, onDateTimeSelectedListener, inputRowId)
            }
        }

        /**
         * The icon comes from the first available source: the icon ImageField, then a non-empty
         * iconUrl, then a built-in drawable. The view is made visible first and is hidden only in
         * the last case.
         */
        fun setupDateTimeIcon(field: InputDateTimeField, ivIcon: ImageView, listener: ClickListener?) {
            ivIcon.visibility = View.VISIBLE
            field.icon?.let {
                // Clears size limits left on the view, so the 24 by 24 fixed defaults passed to
                // applyProperties can size it.
                ivIcon.maxHeight = Int.MAX_VALUE
                ivIcon.minimumHeight = 0
                ivIcon.maxWidth = Int.MAX_VALUE
                ivIcon.minimumWidth = 0
                FieldViewBinder.applyProperties(ivIcon, it, listener, DefaultProperties(
                    width = DefaultDimension(DefaultDimensionType.FixedValue, 24),
                    height = DefaultDimension(DefaultDimensionType.FixedValue, 24),
                    _backgroundColor = "#00000000",
                    _padding = DefaultPropertyValues.zeroDoubles,
                    _margin = DefaultPropertyValues.zeroDoubles,
                    _cornerRadius = DefaultPropertyValues.zeroFloats,
                    _borderColor = "#00000000",
                    _borderWidthDp = DefaultPropertyValues.zeroFloats
                ), field.backgroundColor, false)
                FieldViewBinder.applyImageViewField(ivIcon, it)
            } ?: field.iconUrl?.takeIf { it.isNotEmpty() }?.let { url ->
                ImageUtils.loadImageInto(ivIcon, url, object : OnImageLoadListener {
                    override fun onImageLoaded(bitmap: Bitmap) {

                    }
                    override fun onLoadImageFailed() {

                    }
                })
            } ?: run {
                // The built-in icon follows textField.mode, treated as "normal" when absent. VALID
                // and INVALID get their own icons, and NORMAL shows a clock for "time" and a
                // calendar for every other inputType.
                if (field.showDefaultIcon) {
                    when (BaseTextInput.getIconType(field.textField?.mode ?: "normal")) {
                        IconType.VALID -> ivIcon.setImageDrawable(ContextCompat.getDrawable(ivIcon.context, R.drawable.ic_validic))
                        IconType.INVALID -> ivIcon.setImageDrawable(ContextCompat.getDrawable(ivIcon.context, R.drawable.ic_invalidic))
                        IconType.NORMAL -> {
                            val iconRes = if (field.inputType == "time")
                                R.drawable.ic_time
                            else R.drawable.ic_calendar
                            ivIcon.setImageDrawable(AppCompatResources.getDrawable(ivIcon.context, iconRes))
                        }
                    }
                }
                else {
                    // When the default icon is disabled, the view is cleared and removed from
                    // layout.
                    ivIcon.setImageDrawable(null)
                    ivIcon.visibility = View.GONE
                }
            }
        }
    }

    // The inherited properties come from the base-class clone, and the icon is cloned through its
    // own clone. The resolved visibility and showDefaultIcon are passed as the raw parameters, so
    // the copy never holds null in _visibility.
    public override fun clone(): InputDateTimeField {
        val widget = super.clone()
        return InputDateTimeField(visibility, inputType, format, iconUrl, icon?.clone(), showDefaultIcon, errorText, messageText, minDate, maxDate, widget.textField, widget.inputLabel, widget.setValue, widget.label, widget.disabled, widget.id, widget.type, widget.version, widget.events, widget.dimension, widget.padding, widget.margin, widget.backgroundColor, widget.gravity, widget.border, widget.thirdPartyKeyboardAlertMessage, widget.imeOptions)
    }

    // Compares the resolved visibility and showDefaultIcon rather than the raw constructor values,
    // so a null and an explicit true count as equal. The base-class fields are checked only after
    // this class's own fields match.
    override fun equals(other: Any?): Boolean {
        if (other is InputDateTimeField) {
            if (visibility != other.visibility || inputType != other.inputType || format != other.format || iconUrl != other.iconUrl || icon != other.icon || showDefaultIcon != other.showDefaultIcon || errorText != other.errorText || messageText != other.messageText ||  minDate != other.minDate || maxDate != other.maxDate) {
                return false
            }
            return super.equals(other)
        }
        return false
    }

    // Mixes in the same fields that equals compares, each multiplied by 31, with null fields
    // contributing 0. This keeps equal objects hashing equally.
    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + visibility.hashCode()
        result = 31 * result + (inputType?.hashCode() ?: 0)
        result = 31 * result + (format?.hashCode() ?: 0)
        result = 31 * result + (iconUrl?.hashCode() ?: 0)
        result = 31 * result + (icon?.hashCode() ?: 0)
        result = 31 * result + showDefaultIcon.hashCode()
        result = 31 * result + (errorText?.hashCode() ?: 0)
        result = 31 * result + (messageText?.hashCode() ?: 0)
        result = 31 * result + (minDate?.hashCode() ?: 0)
        result = 31 * result + (maxDate?.hashCode() ?: 0)
        return result
    }
}
