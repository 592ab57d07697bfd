/*
 * Binds label fields to TextViews. applyText sets alignment and the text, which may be HTML or a
 * formatted timestamp. Plain text also gets color, size, line limit, typeface and style. bindLabel
 * calls applyText and then, for a countdown field, starts a CountdownTextTimer or, for a count-up
 * field, subscribes an Rx interval. Each timer or subscription is stored in a registry keyed by
 * screen name and field id, so binding the same field again stops the earlier one first.
 * getScreenName finds that screen name from the context, and loadTypeface maps a family and weight
 * to a font asset with a fallback.
 */
package label

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.res.AssetManager
import android.graphics.Paint
import android.graphics.Typeface
import android.os.CountDownTimer
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.text.HtmlCompat
import androidx.fragment.app.Fragment
import app.chart.HtmlImageGetter
import app.jallelor.ui.FieldViewBinder
import app.jallelor.ui.JalleLorBaseFragment
import app.jallelor.ui.JalleLorUtils
import listeners.ClickListener
import com.garnelor.jallelor.JalleLorActivity
import com.garnelor.jallelor.model.CountdownLabelField
import com.garnelor.jallelor.model.CountupLabelField
import com.garnelor.jallelor.model.DefaultTextProperties
import com.garnelor.jallelor.model.Event
import com.garnelor.jallelor.model.ImageField
import com.garnelor.jallelor.model.LabelField
import com.garnelor.jallelor.model.OnCountdownCompletedEvent
import com.garnelor.jallelor.model.Text
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * The view's parent must be a ConstraintLayout, or the cast throws. Only the first width entry
 * (start margin) and the fourth (bottom margin) are used, so defaultBorderWidthDp needs at least
 * four entries.
 */
fun applyBorderMargins(view: TextView, field: ImageField?, defaultBorderWidthDp: FloatArray) {
    // A width list of any size other than four is ignored as a whole in favor of the defaults, not
    // merged with them.
    val margins = field?.border?.width?.takeIf { it.size == 4 }?.map { it.toFloat() }?.toFloatArray() ?: defaultBorderWidthDp

    val parent = view.parent as ConstraintLayout
    // ConstraintSet keys constraints by view id, so both views get fresh ids here; any earlier id
    // on the view or its parent is replaced on every call.
    view.id = View.generateViewId()
    parent.id = View.generateViewId()

    ConstraintSet().apply {
        // clone copies the parent's current constraints, so applyTo keeps the other children's
        // constraints and only adds these two connections.
        clone(parent)
        // dp values become pixels for the display density, so 8 dp at density 2.0 becomes a 16 px
        // margin.
        connect(view.id, ConstraintSet.START, parent.id, ConstraintSet.START, Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, margins[0], view.context.resources.displayMetrics)))
        connect(view.id, ConstraintSet.BOTTOM, parent.id, ConstraintSet.BOTTOM, Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, margins[3], view.context.resources.displayMetrics)))
        applyTo(parent)
    }
}

fun applyText(view: TextView, text: Text, htmlEnabled: Boolean, defaultTextPROPERTIES: DefaultTextProperties, dateTimestampEnabled: Boolean, dateTimestampFormat: String?) {
    with(defaultTextPROPERTIES) {
        // Apply text alignment
        text.alignment?.let {
            // Matching is exact and case-sensitive; any other string, such as "Left", centers the
            // text.
            when {
                "left".contentEquals(it) -> view.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START)
                "right".contentEquals(it) -> view.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END)
                "top".contentEquals(it) -> {
                    view.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START)
                    view.gravity = Gravity.TOP
                }
                "bottom".contentEquals(it) -> {
                    view.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START)
                    view.gravity = Gravity.BOTTOM
                }
                else -> view.setTextAlignment(View.TEXT_ALIGNMENT_CENTER)
            }
        } ?: run {
            // The fallback textAlign uses -2 for top and -1 for bottom gravity; any other value is
            // passed straight to setTextAlignment as a View text alignment constant.
            when (textAlign) {
                -2 -> {
                    view.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START)
                    view.gravity = Gravity.TOP
                }
                -1 -> {
                    view.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START)
                    view.gravity = Gravity.BOTTOM
                }
                else -> view.setTextAlignment(textAlign)
            }
        }

        // The flags are cleared on both paths, but only the non-HTML path can set them again, so
        // an HTML label never shows underline or strike-through.
        view.paintFlags = view.paintFlags and (Paint.UNDERLINE_TEXT_FLAG or Paint.STRIKE_THRU_TEXT_FLAG).inv()
        // The HTML path sets only alignment and text. Color, size, max lines, typeface, style,
        // spacing and selectability stay as the view already had them.
        if (htmlEnabled) {
            @Suppress("DEPRECATION") val desc =
                HtmlCompat.fromHtml(
                    text.description,
                    HtmlCompat.FROM_HTML_MODE_LEGACY,
                    HtmlImageGetter(
                        view.context,
                        view
                    ),
                    null
                )
            view.text = desc!!.trim()
        } else {
            // Handle dateTimestamp formatting
            val displayText = if (dateTimestampEnabled) {
                val dateValue = text.description
                if (dateValue.isEmpty()) {
                    ""
                } else {
                    // Use provided format or default to "E d MMMM yyyy, hh:mm a"
                    val formatString = if (dateTimestampFormat.isNullOrEmpty()) {
                        "E d MMMM yyyy, hh:mm a"
                    } else {
                        dateTimestampFormat
                    }

                    // The one-argument SimpleDateFormat uses the device's default locale, so day
                    // and month names follow it.
                    val dateFormat = SimpleDateFormat(formatString)

                    // Parse the timestamp, falling back to the current time
                    val timestamp = if (dateValue.isNotEmpty()) {
                        try {
                            // A value too large for a Long, or with spaces or a decimal point,
                            // also fails here and shows the current time.
                            dateValue.toLong()
                        } catch (e: Exception) {
                            // Not a number: use the current time
                            Calendar.getInstance().timeInMillis
                        }
                    } else {
                        Calendar.getInstance().timeInMillis
                    }

                    // A 10-digit value is in seconds; convert it to milliseconds
                    val normalizedTimestamp = if (timestamp.toString().length == 10) {
                        // Only a string length of exactly 10 counts as seconds. A 13-digit value
                        // is used as milliseconds unchanged, and so are 11- or 12-digit values.
                        timestamp * 1000
                    } else {
                        timestamp
                    }

                    dateFormat.format(Date(normalizedTimestamp))
                }
            } else {
                text.description
            }


            // Only update text if it's different from current text
            val currentText = view.text.toString()
            // If the value is unchanged, setText is not called again, so a rebind with the same
            // content leaves the view's text alone.
            if (displayText != currentText) {
                view.text = displayText
            }

            // Apply text properties
            text.color?.let {
                // A color on the Text takes priority over the default textColor.
                view.setTextColor(FieldViewBinder.parseColorWithAlpha(it, true))
            } ?: run {
                view.setTextColor(FieldViewBinder.parseColorWithAlpha(textColor, false))
            }

            text.size?.let {
                // setTextSize(float) uses scaled pixel units, so both the field size and the
                // default are sp values.
                view.setTextSize(it.toFloat())
            } ?: run {
                view.setTextSize(textSize)
            }

            // A non-positive maxLine falls back to the default
            text.maxLine?.let {
                if (it.toInt() <= 0) {
                    view.setMaxLines(textMaxLine)
                } else {
                    view.setMaxLines(it.toInt())
                }
                // Ellipsizing is set whenever maxLine is present, even when it falls back to the
                // default. With no maxLine, any earlier ellipsize setting stays.
                view.ellipsize = TextUtils.TruncateAt.END
            } ?: run {
                view.setMaxLines(textMaxLine)
            }

            // The font asset is loaded again on every call.
            view.setTypeface(
                loadTypeface(
                    text.typeFace,
                    text.fontFamily,
                    view.context.assets
                )
            )
            // Only one style applies per Text, and unknown names are ignored. Anti-aliasing, once
            // turned on here, is never turned off by this function.
            text.style?.let {
                when (it) {
                    "underline" -> {
                        // Underline and strike-through flags are cleared before the text is set,
                        // so a reused view does not keep them from earlier binds.
                        view.paintFlags = view.paintFlags or Paint.UNDERLINE_TEXT_FLAG
                    }

                    "strikeThrough" -> {
                        view.paintFlags = view.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                    }

                    "antiAlias" -> {
                        view.paint.isAntiAlias = true
                    }
                }
            }

            text.letterSpacing?.let {
                view.letterSpacing = it.toFloat()
            }

            text.lineSpacing?.let {
                view.setLineSpacing(it.toFloat(), 1F)
            }

            // textSelectable, when present, overrides isSelectable.
            view.setTextIsSelectable(text.textSelectable ?: text.isSelectable)
        }
    }
}

@SuppressLint("CheckResult")
fun bindLabel(view: TextView, field: LabelField, defaultTextPROPERTIES: DefaultTextProperties, clickListener: ClickListener?){
    // The initial text is applied before any timer starts, so the view shows the field's own text
    // until the first tick.
    applyText(
        view,
        field.text,
        field.htmlEnabled,
        defaultTextPROPERTIES,
        false,
        null
    )

    when (field) {
        is CountdownLabelField -> {
            // expiredTime is an absolute deadline in epoch milliseconds. A positive
            // expiredInMillisSec replaces it with now plus that amount, so 60000 ends about one
            // minute after this bind.
            var expiredTimeMills = field.expiredTime
            val expiredInSec = field.expiredInMillisSec
            expiredInSec?.let {
                if (it > 0) {
                    expiredTimeMills = System.currentTimeMillis() + (it)
                }
            }
            val interval = field.interval
            val completedText = field.completedText
            val textFormat = field.stringFormat
            val timeFormat = field.timeFormat
            val htmlEnabled = field.htmlEnabled

            // Filter only OnCountdownCompletedEvent
            // Also Extract the On Countdown Completed Event
            val countdownEvents: ArrayList<Event>? = field.events?.filterIsInstance<OnCountdownCompletedEvent>()?.let { ArrayList(it) }

            val context = view.context

            val fieldKey = field.id
            // If no screen is found, the key is an empty string, and all such fields share one
            // bucket.
            val screenKey = getScreenName(view.context)
            // The registry holds one timer per screen and field id. Cancelling the old one stops
            // two timers from writing into the same view after a rebind. An entry that is not a
            // CountDownTimer would make the cast throw.
            if (FieldViewBinder.fieldRegistry.containsKey(screenKey)){
                val screenFields = FieldViewBinder.fieldRegistry[screenKey]
                if (screenFields!!.containsKey(fieldKey)){
                    val oldObject = screenFields[fieldKey] as CountDownTimer?
                    oldObject?.cancel()
                    val viewHashCode = view.id
                }
            }
            // If the deadline has already passed, this is zero or negative, and
            // CountDownTimer.start calls onFinish at once without ticking.
            val remainingTime = expiredTimeMills - System.currentTimeMillis()
            val finalCountdownTimer = CountdownTextTimer(
                interval,
                timeFormat,
                textFormat,
                htmlEnabled,
                view,
                completedText,
                clickListener,
                countdownEvents,
                context,
                remainingTime
            ).start()
            // getOrPut creates the screen's map the first time; put replaces the entry whose timer
            // was just cancelled.
            FieldViewBinder.fieldRegistry.getOrPut(screenKey) { hashMapOf<String, Any>() }.apply {
                put(fieldKey, finalCountdownTimer)
            }
            val viewHashCode = view.id
        }

        is CountupLabelField -> {
            val startTime = field.startTime
            val interval = field.interval
            val textFormat = field.stringFormat
            val timeFormat = field.timeFormat
            val htmlEnabled = field.htmlEnabled

            val fieldKey = field.id
            val screenKey = getScreenName(view.context)
            // Count-up subscriptions are kept in a separate registry from countdown timers, with
            // the same screen and field keys, and are disposed on rebind the same way.
            if (FieldViewBinder.filtersByKey.containsKey(screenKey)) {
                val prevFilter = FieldViewBinder.filtersByKey[screenKey]
                if (prevFilter!!.containsKey(fieldKey)) {
                    val oldDisposable = prevFilter[fieldKey]
                    oldDisposable?.dispose()
                    val viewHashCode = view.id
                }
            }

            // An initial delay of 0 makes the first emission come at once and then every interval
            // milliseconds on the computation scheduler; observeOn hands each value to the main
            // thread, where the updater writes to the view.
            val finalCountupTimer = Flowable.interval(
                0,
                interval, TimeUnit.MILLISECONDS, Schedulers.computation()
            )
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    ElapsedTimeUpdater(
                        startTime,
                        timeFormat,
                        textFormat,
                        htmlEnabled,
                        view
                    )::invoke,
                    CountupErrorHandler()::invoke
                )
            FieldViewBinder.filtersByKey.getOrPut(screenKey) { hashMapOf<String, Disposable>() }.apply {
                // The new Disposable replaces the one disposed above, so the next bind of this
                // field can stop it.
                put(fieldKey, finalCountupTimer!!)
            }
            val viewHashCode = view.id
        }
    }
}

fun bindLabelField(view: TextView, field: LabelField, defaultTextPROPERTIES: DefaultTextProperties, clickListener: ClickListener?) {
    bindLabel(view, field, defaultTextPROPERTIES, clickListener)
}

fun bindLabelWithoutListener(view: TextView, field: LabelField, baseTextProperties: DefaultTextProperties) {
    // With a null listener, a countdown still shows its completed text, but its completion events
    // never fire.
    bindLabelField(view, field, baseTextProperties, null)
}

fun Context?.findActivity(): Activity? {
    // Activity is checked first because it is itself a ContextWrapper. Each step unwraps one
    // wrapper through baseContext, and null or a non-wrapper context gives null.
    return when (this) {
        is Activity -> this
        is ContextWrapper -> baseContext.findActivity()
        else -> null
    }
}

fun Context?.findFragment(): Fragment? {
    return when (this) {
        is ContextWrapper -> baseContext.findFragment()
        else -> null
    }
}

/**
 * Lookup order: the context itself as a JalleLorActivity, then an activity found by unwrapping,
 * then a JalleLorBaseFragment; if none matches, the result is an empty string.
 */
fun getScreenName(context: Context): String {
    // Try to get screen from JalleLorActivity
    val screen = when (context) {
        is JalleLorActivity -> {
            context.screen
        }

        else -> {
            // Try to find activity in the context hierarchy
            val activity = context.findActivity()
            var name = if (activity is JalleLorActivity) {
                activity.screen
            } else {
                // Default empty string if no match found
                ""
            }

            // If not found in activity, try to find fragment
            if (name.isEmpty()) {
                val fragment = context.findFragment()
                if (fragment is JalleLorBaseFragment) {
                    name = fragment.getScreen()
                }
            }

            name
        }
    }

    return screen
}

/**
 * Roboto uses fixed asset paths, with paired weights sharing a file (THIN and EXTRA_LIGHT both
 * load the thin font). Other families use the JalleLorUtils paths.
 */
fun loadTypeface(typeFaceName: String?, fontFamilyName: String?, assets: AssetManager): Typeface {
    val type = Text.SDUTextTypeFace.getType(typeFaceName)
    val fontFamily = Text.SDUTextFontFamily.getFontFamily(fontFamilyName)

    // Both inner when expressions cover every typeface constant, so adding one to SDUTextTypeFace
    // requires a path in each.
    var fontPath = when (fontFamily) {
        Text.SDUTextFontFamily.ROBOTO -> {
            when (type) {
                Text.SDUTextTypeFace.THIN -> "fonts/roboto/roboto_thin.ttf"
                Text.SDUTextTypeFace.EXTRA_LIGHT -> "fonts/roboto/roboto_thin.ttf"
                Text.SDUTextTypeFace.LIGHT -> "fonts/roboto/roboto_light.ttf"
                Text.SDUTextTypeFace.BOOK -> "fonts/roboto/roboto_light.ttf"
                Text.SDUTextTypeFace.NORMAL -> "fonts/roboto/roboto_regular.ttf"
                Text.SDUTextTypeFace.MEDIUM -> "fonts/roboto/roboto_medium.ttf"
                Text.SDUTextTypeFace.SEMIBOLD -> "fonts/roboto/roboto_medium.ttf"
                Text.SDUTextTypeFace.BOLD -> "fonts/roboto/roboto_bold.ttf"
                Text.SDUTextTypeFace.EXTRA_BOLD -> "fonts/roboto/roboto_bold.ttf"
                Text.SDUTextTypeFace.HEAVY -> "fonts/roboto/roboto_black.ttf"
                Text.SDUTextTypeFace.BLACK -> "fonts/roboto/roboto_black.ttf"
                Text.SDUTextTypeFace.THIN_ITALIC -> "fonts/roboto/roboto_thin_italic.ttf"
                Text.SDUTextTypeFace.EXTRA_LIGHT_ITALIC -> "fonts/roboto/roboto_thin_italic.ttf"
                Text.SDUTextTypeFace.LIGHT_ITALIC -> "fonts/roboto/roboto_light_italic.ttf"
                Text.SDUTextTypeFace.BOOK_ITALIC -> "fonts/roboto/roboto_light_italic.ttf"
                Text.SDUTextTypeFace.ITALIC -> "fonts/roboto/roboto_italic.ttf"
                Text.SDUTextTypeFace.MEDIUM_ITALIC -> "fonts/roboto/roboto_medium_italic.ttf"
                Text.SDUTextTypeFace.SEMIBOLD_ITALIC -> "fonts/roboto/roboto_medium_italic.ttf"
                Text.SDUTextTypeFace.BOLD_ITALIC -> "fonts/roboto/roboto_bold_italic.ttf"
                Text.SDUTextTypeFace.EXTRA_BOLD_ITALIC -> "fonts/roboto/roboto_bold_italic.ttf"
                Text.SDUTextTypeFace.HEAVY_ITALIC -> "fonts/roboto/roboto_black_italic.ttf"
                Text.SDUTextTypeFace.BLACK_ITALIC -> "fonts/roboto/roboto_black_italic.ttf"
            }
        }
        else -> {
            // Every family other than ROBOTO shares this one table of JalleLorUtils paths, so the
            // family name only chooses between these two tables.
            when (type) {
                Text.SDUTextTypeFace.THIN -> JalleLorUtils.robotoThinAltFontPath
                Text.SDUTextTypeFace.EXTRA_LIGHT -> JalleLorUtils.robotoThinFontPath
                Text.SDUTextTypeFace.LIGHT -> JalleLorUtils.robotoLightAltFontPath
                Text.SDUTextTypeFace.BOOK -> JalleLorUtils.robotoLightFontPath
                Text.SDUTextTypeFace.NORMAL -> JalleLorUtils.robotoRegularDefaultFontPath
                Text.SDUTextTypeFace.MEDIUM -> JalleLorUtils.robotoMediumFontPath
                Text.SDUTextTypeFace.SEMIBOLD -> JalleLorUtils.robotoRegularAltFontPath
                Text.SDUTextTypeFace.BOLD -> JalleLorUtils.robotoBoldAltFontPath
                Text.SDUTextTypeFace.EXTRA_BOLD -> JalleLorUtils.robotoBoldFontPath
                Text.SDUTextTypeFace.HEAVY -> JalleLorUtils.robotoBlackAltFontPath
                Text.SDUTextTypeFace.BLACK -> JalleLorUtils.robotoBlackFontPath
                Text.SDUTextTypeFace.THIN_ITALIC -> JalleLorUtils.robotoThinItalicAltFontPath
                Text.SDUTextTypeFace.EXTRA_LIGHT_ITALIC -> JalleLorUtils.robotoThinItalicFontPath
                Text.SDUTextTypeFace.LIGHT_ITALIC -> JalleLorUtils.robotoLightItalicAltFontPath
                Text.SDUTextTypeFace.BOOK_ITALIC -> JalleLorUtils.robotoLightItalicFontPath
                Text.SDUTextTypeFace.ITALIC -> JalleLorUtils.robotoItalicFontPath
                Text.SDUTextTypeFace.MEDIUM_ITALIC -> JalleLorUtils.robotoMediumItalicAltFontPath
                Text.SDUTextTypeFace.SEMIBOLD_ITALIC -> JalleLorUtils.robotoMediumItalicFontPath
                Text.SDUTextTypeFace.BOLD_ITALIC -> JalleLorUtils.robotoBoldItalicAltFontPath
                Text.SDUTextTypeFace.EXTRA_BOLD_ITALIC -> JalleLorUtils.robotoBoldItalicFontPath
                Text.SDUTextTypeFace.HEAVY_ITALIC -> JalleLorUtils.robotoBlackItalicAltFontPath
                Text.SDUTextTypeFace.BLACK_ITALIC -> JalleLorUtils.robotoBlackItalicFontPath
            }
        }
    }

    return try {
        Typeface.createFromAsset(assets, fontPath)
    } catch (e: Exception) {
        // Fallback to default font if the specified one fails to load

        e.localizedMessage

        // The fallback load is not guarded, so if this asset also fails, the exception reaches the
        // caller.
        Typeface.createFromAsset(assets, JalleLorUtils.robotoRegularDefaultFontPath)
    }
}
