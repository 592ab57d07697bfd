/*
 * Binds one phone-number input row, described by an InputPhoneField, onto the five views of a
 * PhoneInputHolder in an Epoxy list. The subclass supplies holder creation, equality and unbind,
 * while this class holds the row's configuration fields and does all the view work in bind. A bind
 * first drops the old EditText listeners. It then styles the container, the two labels, the
 * country code and the EditText, and fills in labels, message, focus and text. The focus listener
 * and text watcher are attached last. field, onClickListener, screen, inputRowId and the focus,
 * key and validation listeners must all be set before bind, or it throws.
 */
package app.functional.input

import com.airbnb.epoxy.EpoxyModelWithHolder
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import app.core.EditTextListeners
import app.jallelor.ui.FieldViewBinder
import app.jallelor.ui.JalleLorUtils
import app.jallelor.ui.ScreenUtils
import com.garnelor.jallelor.JalleLorRowController
import com.garnelor.jallelor.model.DefaultDimension
import com.garnelor.jallelor.model.DefaultDimensionType
import com.garnelor.jallelor.model.DefaultProperties
import com.garnelor.jallelor.model.DefaultTextProperties
import com.garnelor.jallelor.model.InputMode
import com.garnelor.jallelor.model.InputPhoneField
import label.bindLabel

abstract class BaseInputPhoneModel : EpoxyModelWithHolder<PhoneInputHolder>() {

    /**
     * Passed to the text watcher as the row's identifier; bind throws if it is null.
     */
    @JvmField
    var inputRowId: String? = null

    /**
     * Key under which ScreenUtils keeps stored values; together with the field id it decides
     * whether bind overwrites the EditText text.
     */
    @JvmField
    var screen: String? = null

    /**
     * Row description read at every step of bind; requireField throws when it is null.
     */
    @JvmField
    var field: InputPhoneField? = null

    /**
     * Click target handed to applyProperties for all five views.
     */
    @JvmField
    var onClickListener: JalleLorRowController? = null

    @JvmField
    var onKeyListener: JalleLorRowController? = null

    @JvmField
    var onFocusListener: JalleLorRowController? = null

    @JvmField
    var onValueChangedListener: JalleLorRowController? = null

    @JvmField
    var onInputValidationListener: JalleLorRowController? = null

    /**
     * Returned unchanged by getDefaultLayout, so it must hold a real layout resource before Epoxy
     * builds the view; the default 0 names no layout.
     */
    @JvmField
    var layoutRes: Int = 0

    /**
     * Stays false for the whole of bind and turns true only after the text watcher is attached, so
     * it reads false while the views are being filled.
     */
    @JvmField
    var isBound: Boolean = false

    /**
     * Cleared at the start of bind and set to true by the subclass's unbind.
     */
    @JvmField
    var isUnbinding: Boolean = false

    override fun getDefaultLayout(): Int {
        return layoutRes
    }

    /**
     * Text is written into the EditText only when ScreenUtils has no stored value for this screen
     * and field id, or when updateUponReload is set. For example, a stored value with
     * updateUponReload false leaves the EditText text as it is. The watcher is built with an
     * InputTextChangeListener that holds this model and the holder, so that listener has access to
     * the isBound and isUnbinding flags.
     */
    override fun bind(holder: PhoneInputHolder) {
        this.isUnbinding = false
        // Reading the field here throws before any listener is cleared or view touched when field
        // is unset; the string itself is dropped.
        requireField().toString()

        // Clear existing listeners
        EditTextListeners.clearListeners(holder.etPhoneNumber)
        this.isBound = false

        // Every view below gets the same size rule, match parent wide by wrap content high, with
        // no explicit size.
        val matchParent = DefaultDimensionType.MatchParent
        val wrapContent = DefaultDimensionType.WrapContent

        // Apply default parent & container properties
        FieldViewBinder.applyProperties(
                holder.llParent,
                requireField(),
                requireOnClickListener(),
                DefaultProperties(
                        DefaultDimension(matchParent, null),
                        DefaultDimension(wrapContent, null),
                        _backgroundColor = "#00000000",
                        _margin = ShapeDefaults.insets16,
                        _padding = ShapeDefaults.insets15,
                        _cornerRadius = ShapeDefaults.corners16,
                        _borderColor = "#dddddd",
                        _borderWidthDp = ShapeDefaults.corners15
                ),
                null,
                false
        )

        // Each view takes its own ShapeDefaults margin, padding, corner and border set over a
        // transparent background; only the EditText uses a different border colour.
        FieldViewBinder.applyProperties(
                holder.tvPhoneNumberLabel,
                requireField().label,
                requireOnClickListener(),
                DefaultProperties(
                        DefaultDimension(matchParent, null),
                        DefaultDimension(wrapContent, null),
                        _backgroundColor = "#00000000",
                        _margin = ShapeDefaults.insets18,
                        _padding = ShapeDefaults.insets17,
                        _cornerRadius = ShapeDefaults.corners18,
                        _borderColor = "#dddddd",
                        _borderWidthDp = ShapeDefaults.corners17
                ),
                null,
                false
        )

        FieldViewBinder.applyProperties(
                holder.tvCountryCodeLabel,
                requireField().countryCodeLabel,
                requireOnClickListener(),
                DefaultProperties(
                        DefaultDimension(matchParent, null),
                        DefaultDimension(wrapContent, null),
                        _backgroundColor = "#00000000",
                        _margin = ShapeDefaults.insets20,
                        _padding = ShapeDefaults.insets19,
                        _cornerRadius = ShapeDefaults.corners20,
                        _borderColor = "#dddddd",
                        _borderWidthDp = ShapeDefaults.corners19
                ),
                null,
                false
        )

        FieldViewBinder.applyProperties(
                holder.tvCountryCode,
                requireField().countryCode,
                requireOnClickListener(),
                DefaultProperties(
                        DefaultDimension(matchParent, null),
                        DefaultDimension(wrapContent, null),
                        _backgroundColor = "#00000000",
                        _margin = ShapeDefaults.insets22,
                        _padding = ShapeDefaults.insets21,
                        _cornerRadius = ShapeDefaults.corners22,
                        _borderColor = "#dddddd",
                        _borderWidthDp = ShapeDefaults.corners21
                ),
                null,
                false
        )

        FieldViewBinder.applyProperties(
                holder.etPhoneNumber,
                requireField().inputLabel,
                requireOnClickListener(),
                DefaultProperties(
                        DefaultDimension(matchParent, null),
                        DefaultDimension(wrapContent, null),
                        _backgroundColor = "#00000000",
                        _margin = ShapeDefaults.insets24,
                        _padding = ShapeDefaults.insets23,
                        _cornerRadius = ShapeDefaults.corners24,
                        _borderColor = "#e1e4e8",
                        _borderWidthDp = ShapeDefaults.corners23
                ),
                null,
                false
        )

        // Set cursor color
        FieldViewBinder.setCursorColor(
                holder.etPhoneNumber,
                holder.etPhoneNumber.context,
                FieldViewBinder.parseColorSafe(JalleLorUtils.tintColorHex3)
        )


        // Bind label (TextView) if provided
        val labelField = requireField().label
        // A missing label hides the view with GONE so it takes no space, and bindLabel is skipped.
        if (labelField != null) {
            holder.tvPhoneNumberLabel.visibility = View.VISIBLE

            bindLabel(
                    holder.tvPhoneNumberLabel,
                    labelField,
                    DefaultTextProperties("#000000", 12.0f, 2, Int.MAX_VALUE),
                    null
            )
        } else {
            holder.tvPhoneNumberLabel.visibility = View.GONE
        }
        val countryCodeLabel = requireField().countryCodeLabel
        if (countryCodeLabel != null) {
            holder.tvCountryCodeLabel.visibility = View.VISIBLE
            bindLabel(
                    holder.tvCountryCodeLabel,
                    countryCodeLabel,
                    DefaultTextProperties("#000000", 12.0f, 2, Int.MAX_VALUE),
                    null
            )
        } else {
            holder.tvCountryCodeLabel.visibility = View.GONE
        }

        // The country code is bound with no visibility check, so its view keeps whatever
        // visibility it already had.
        bindLabel(
                holder.tvCountryCode,
                requireField().countryCode,
                DefaultTextProperties("#000000", 14.0f, 2, Int.MAX_VALUE),
                null
        )

        // Bind error text if provided
        requireField().errorText?.let { errorText ->
            holder.tvError.text = errorText
        }

        // Bind custom message text to TextView with validation color
        val messageText = requireField().messageText
        // A non-empty messageText replaces any errorText written just above. When both are
        // missing, tvError is not written and keeps its earlier text and colour.
        if (!messageText.isNullOrEmpty()) {
            holder.tvError.text = requireField().messageText

            // Parse textMode and select appropriate color
            val mode = InputMode.getMode(requireField().textField?.mode ?: "normal")
            // The colour is set only on this path; a missing textField falls back to mode
            // "normal".
            when (mode) {
                InputMode.NORMAL -> holder.tvError.setTextColor(Color.BLACK)
                InputMode.VALID -> holder.tvError.setTextColor(Color.GREEN)
                InputMode.INVALID -> holder.tvError.setTextColor(Color.RED)
            }
        }

        // A missing textField counts as not focused. isFocused is checked first, so focus is only
        // requested or cleared when it would change.
        val shouldBeFocused = requireField().textField?.onFocus ?: false
        if (shouldBeFocused) {
            if (!holder.etPhoneNumber.isFocused) {
                holder.etPhoneNumber.requestFocus()
            }
        } else {
            if (holder.etPhoneNumber.isFocused) {
                holder.etPhoneNumber.clearFocus()
            }
        }

        // Bind input text
        FieldViewBinder.bindTextInput(
                editText = holder.etPhoneNumber,
                screen = screen ?: uninitialized("screen"),
                field = requireField(),
                defaultTextProperties = DefaultTextProperties("#de000000", 14.0f, -2, Int.MAX_VALUE),
                updateText = (ScreenUtils.getStoredValue(screen ?: uninitialized("screen"), requireField().id) == null)
                        || requireField().updateUponReload
        )

        // Bind focus listener
        FieldViewBinder.setFocusListener(
                holder.etPhoneNumber,
                requireField(),
                onFocusListener ?: uninitialized("onFocusListener"),
                NoOpFocusListener()
        )

        // Bind text watcher
        FieldViewBinder.createTextWatcher(
                holder.etPhoneNumber,
                requireField(),
                onKeyListener ?: uninitialized("onKeyListener"),
                InputTextChangeListener(this@BaseInputPhoneModel, holder, 1),
                onInputValidationListener ?: uninitialized("onInputValidationListener"),
                inputRowId ?: uninitialized("inputRowId"),
                null
        )


        // Mark as bound
        this.isBound = true
    }

    /**
     * A RequestLayoutListener is added to the parent's view tree observer on every call, before
     * super inflates the view from getDefaultLayout.
     */
    override fun buildView(parent: ViewGroup): View {
        parent.viewTreeObserver.addOnGlobalLayoutListener(RequestLayoutListener(parent, 2))
        val view: View = super.buildView(parent)

        return view
    }

    /**
     * Throws UninitializedPropertyAccessException when field is null; bind calls this for each
     * read rather than caching the value.
     */
    fun requireField(): InputPhoneField {
        return field ?: uninitialized("field")
    }

    /**
     * Same check for onClickListener, which every applyProperties call in bind uses.
     */
    fun requireOnClickListener(): JalleLorRowController {
        return onClickListener ?: uninitialized("onClickListener")
    }

    // Same failure as reading an unset lateinit property
    protected fun uninitialized(name: String): Nothing {
        // Return type Nothing lets callers write value ?: uninitialized("name") and keep a
        // non-null type.
        throw UninitializedPropertyAccessException("lateinit property $name has not been initialized")
    }

}
