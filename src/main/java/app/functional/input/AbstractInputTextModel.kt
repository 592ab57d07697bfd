/*
 * Binds one text-input row of a declarative form to an Epoxy holder and keeps its look in step
 * with focus, text and validation mode. bind copies the holder's views into fields, styles the
 * container, label and edit box from the row's field data, and commits or restores the stored
 * value. It then attaches the text, touch and focus listeners. The bound and unbinding flags make
 * those callbacks restyle only after bind has finished and before unbind begins. applyFocusStyle
 * is the shared restyle path: it calls update to choose the trailing icon and text padding, then
 * redraws the border. The companion functions map a mode to colours for both this path and server
 * validation results.
 */
package app.functional.input

import com.garnelor.jallelor.model.Action
import listeners.TextChangeListener
import com.garnelor.jallelor.R
import android.content.Context
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.core.EditTextListeners
import android.graphics.Bitmap
import androidx.appcompat.content.res.AppCompatResources
import app.image.OnImageLoadListener
import app.jallelor.ui.FieldViewBinder
import app.jallelor.ui.JalleLorUtils
import app.jallelor.ui.ScreenUtils
import app.image.ImageUtils
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.garnelor.jallelor.JalleLorRowController
import com.garnelor.jallelor.model.DefaultDimension
import com.garnelor.jallelor.model.DefaultDimensionType
import com.garnelor.jallelor.model.DefaultProperties
import com.garnelor.jallelor.model.DefaultTextProperties
import com.garnelor.jallelor.model.InputMode
import com.garnelor.jallelor.model.InputTextField
import com.garnelor.jallelor.model.LabelField
import java.util.HashMap
import label.bindLabel

/**
 * Subclasses must set every lateinit field and layoutRes before Epoxy builds and binds the row,
 * because bind, equals and toString read them directly.
 */
abstract class AbstractInputTextModel : EpoxyModelWithHolder<InputFieldHolder>(), InputCallback {

    /**
     * Passed to the text watcher as formViewId.
     */
    lateinit var inputRowId: String

    /**
     * Key under which ScreenUtils stores this row's value, together with field.id.
     */
    lateinit var screen: String

    /**
     * Row data read on every bind and every restyle, so changes to it show up on the next focus or
     * text event.
     */
    lateinit var field: InputTextField

    /**
     * Shared by the container, the label and the edit box as their click listener.
     */
    lateinit var onClickListener: JalleLorRowController

    lateinit var onKeyListener: JalleLorRowController

    lateinit var onFocusListener: JalleLorRowController

    var onValueChangedListener: JalleLorRowController? = null

    lateinit var onInputValidationListener: JalleLorRowController

    var onLoseFocusListener: JalleLorRowController? = null

    /**
     * Returned as the default layout, so it must be a real layout resource before the view is
     * built.
     */
    var layoutRes: Int = 0

    /**
     * Kept so that unbind can remove exactly the watcher this bind attached.
     */
    var textWatcher: TextWatcher? = null

    /**
     * False while bind runs and true once it ends; the text and focus callbacks do nothing while
     * it is false.
     */
    var bound = false

    /**
     * Set at the start of unbind and cleared at the start of bind, so focus changes caused by
     * recycling don't restyle the views.
     */
    var unbinding = false

    /**
     * Copied from the holder on each bind so that update(inputMode, messageText) can reach the
     * views; reading these before the first bind throws.
     */
    lateinit var editText: EditText

    lateinit var iconView: ImageView

    lateinit var messageView: TextView

    final override fun buildView(parent: ViewGroup): View {
        // One-shot global layout listener: after the parent's next layout pass it asks the parent
        // to lay out once more, now with this row's view present.
        parent.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Removing the listener before requestLayout keeps it to a single run; otherwise
                // each layout would request another one, with no end.
                parent.viewTreeObserver.removeOnGlobalLayoutListener(this)
                parent.requestLayout()
            }
        })
        val view = super.buildView(parent)
        return view
    }

    final override fun getDefaultLayout(): Int {
        return layoutRes
    }

    final override fun bind(holder: InputFieldHolder) {

        unbinding = false

        toString()

        // A recycled holder may still carry listeners from the previous model, and they must go
        // before this row adds its own.
        EditTextListeners.clearListeners(holder.editText)

        // Reset before any focus or text change below, so those changes don't fire restyles while
        // bind is still in progress.
        bound = false

        editText = holder.editText
        iconView = holder.ivIcon
        messageView = holder.tvError

        // Apply Container properties
        val container = holder.view
        // The container gets full width, wrap height and 12 padding on each side, and is the only
        // part styled with withBorder = true. The edit box's border colour is taken from its focus
        // state at this moment.
        FieldViewBinder.applyProperties(
            view = container,
            field = field,
            clickListener = onClickListener,
            defaultProperties = DefaultProperties(
                width = DefaultDimension(DefaultDimensionType.MatchParent, null),
                height = DefaultDimension(DefaultDimensionType.WrapContent, null),
                _backgroundColor = "#00000000",
                _padding = doubleArrayOf(12.0, 12.0, 12.0, 12.0),
                _margin = doubleArrayOf(0.0, 0.0, 0.0, 0.0),
                _borderWidthDp = floatArrayOf(0f, 0f, 0f, 0f),
                _borderColor = "#00000000",
                _cornerRadius = floatArrayOf(0f, 0f, 0f, 0f)
            ),
            null,
            withBorder = true
        )

        // Apply Label
        FieldViewBinder.applyProperties(
            view = holder.tvLabel,
            field = field.label,
            clickListener = onClickListener,
            defaultProperties = DefaultProperties(
                width = DefaultDimension(DefaultDimensionType.MatchParent, null),
                height = DefaultDimension(DefaultDimensionType.WrapContent, null),
                _backgroundColor = "#00000000",
                _padding = doubleArrayOf(0.0, 0.0, 0.0, 0.0),
                _margin = doubleArrayOf(0.0, 0.0, 0.0, 0.0),
                _borderWidthDp = floatArrayOf(0f, 0f, 0f, 0f),
                _borderColor = "#00000000",
                _cornerRadius = floatArrayOf(0f, 0f, 0f, 0f)
            ),
            null,
            withBorder = false
        )
        // Apply Edittext container
        FieldViewBinder.applyProperties(
            view = holder.editText,
            field = field.inputLabel,
            clickListener = onClickListener,
            defaultProperties = DefaultProperties(
                width = DefaultDimension(DefaultDimensionType.MatchParent, null),
                height = DefaultDimension(DefaultDimensionType.WrapContent, null),
                _backgroundColor = "#00000000",
                _padding = ShapeDefaults.insets5,
                _margin = ShapeDefaults.insets6,
                _borderWidthDp = ShapeDefaults.corners5,
                _borderColor = getBorderColorForMode(
                    field.textField?.mode ?: "normal",
                    holder.editText.isFocused
                ),
                _cornerRadius = ShapeDefaults.corners6
            ),
            null,
            withBorder = false
        )

        // Tint the text cursor
        FieldViewBinder.setCursorColor(
            holder.editText,
            holder.editText.context,
            FieldViewBinder.parseColorWithAlpha(JalleLorUtils.tintColorHex1, false)
        )

        // Without a label the view is GONE, so it takes no space in the layout.
        val label = field.label
        if (label != null) {
            holder.tvLabel.visibility = View.VISIBLE

            bindLabel(
                holder.tvLabel,
                label,
                DefaultTextProperties("#8f000000", 12f, 2, Int.MAX_VALUE),
                null
            )
        } else {
            holder.tvLabel.visibility = View.GONE
        }

        val mode = field.textField?.mode ?: "normal"
        if (InputMode.getMode(mode) == InputMode.INVALID) {
            val errorText = field.errorText
            if (errorText != null) {
                holder.tvError.text = errorText
            }
        }

        val modeHndl = field.textField?.mode ?: "normal"

        // messageText takes priority over errorText. For example, a null messageText with
        // errorText "Required" shows "Required". With neither, the empty string hides the message
        // view.
        val message = field.messageText ?: field.errorText ?: ""
        bind(holder.tvError, modeHndl, message)

        // Apply focused
        val isOnFocus = field.textField?.onFocus == true
        // Focus is requested or cleared only when the current state differs, so no extra focus
        // events are fired.
        if (isOnFocus) {
            if (!holder.editText.isFocused) {
                holder.editText.requestFocus()
            }
        } else {
            if (holder.editText.isFocused) {
                holder.editText.clearFocus()
            }
        }

        var s = ""
        val screenValue = ScreenUtils.screenValues[screen] ?: HashMap()
        for (key in screenValue.keys) {
            s += "[$key : ${screenValue[key]}]"
        }
        field.id
        field.updateUponReload

        if (ScreenUtils.getStoredValue(screen, field.id) != null) {
            field.updateUponReload
        }

        // Bind Value
        val shouldCommit =
            ScreenUtils.getStoredValue(screen, field.id) == null || field.updateUponReload
        // shouldCommit is true when nothing is stored for this screen and field id, or when
        // updateUponReload is set. For example, a stored value with updateUponReload false passes
        // false.
        FieldViewBinder.bindTextInput(
            editText = holder.editText,
            screen = screen,
            field = field,
            defaultTextProperties = DefaultTextProperties("#de000000", 14f, -2, Int.MAX_VALUE),
            shouldCommit
        )
        // Apply style
        applyFocusStyle(
            editText = holder.editText,
            iconView = holder.ivIcon,
            fromOnBindView = false
        )

        // Created after the value is bound, so the initial setText above doesn't reach it. The
        // result is stored for unbind to remove.
        textWatcher = FieldViewBinder.createTextWatcher(
            editText = holder.editText,
            data = field,
            onKeyListener = onKeyListener,
            onValueChangedListener = object : TextChangeListener {
                // Stores the value and tells onValueChangedListener, as for the other inputs
                val valueListener = InputTextChangeListener(this@AbstractInputTextModel, holder, 2)

                override fun onTextChange() {
                    valueListener.onTextChange()
                    // Refresh icon and border for the changed text
                    if (bound) {
                        // Runs on every edit, so the close icon appears as soon as a focused box
                        // has text and disappears when the text is emptied.
                        applyFocusStyle(
                            editText = holder.editText,
                            iconView = holder.ivIcon,
                            fromOnBindView = false
                        )
                    }
                }

                // Event text changes are ignored by this row.
                override fun onEventTextChange(id: String, action: Action) {}
            },
            onInputValidationListener = onInputValidationListener,
            formViewId = inputRowId,
            ownerModel = this,
        )

        // Consumes ACTION_DOWN inside the horizontal band of the end compound drawable (index 2).
        // Returning true keeps that press from reaching the EditText's own touch handling; every
        // other event passes through.
        holder.editText.setOnTouchListener(object : View.OnTouchListener {

            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                if (event == null) {
                    return false
                }
                val editText = holder.editText

                // Check if the touch event occurred within the bounds of the right drawable

                val drawableRight = editText.compoundDrawables[2] ?: return false

                // x is the left edge of the band and y its right edge. For example, width 300,
                // paddingEnd 16 and drawable width 24 give 260..284, so a press at x = 270 is
                // consumed.
                val x = editText.width - editText.paddingEnd - drawableRight.bounds.width()
                val y = editText.width - editText.paddingEnd

                if (event.action == MotionEvent.ACTION_DOWN) {
                    if (event.x >= x && event.x <= y) {
                        // Consume the tap on the icon
                        return true
                    }
                    return false
                }
                return false
            }
        })

        // The focus listener only restyles; the guard drops focus changes that happen before bind
        // ends or after unbind begins.
        FieldViewBinder.setFocusListener(
            editText = holder.editText,
            data = field,
            onFocusListener = onFocusListener,
            onFocusChangeListener = object : View.OnFocusChangeListener {
                override fun onFocusChange(v: View?, hasFocus: Boolean) {

                    // Do not react while not bound or while unbinding
                    if (unbinding || !bound) {
                        return
                    }

                    // Update UI
                    applyFocusStyle(
                        editText = holder.editText,
                        iconView = holder.ivIcon,
                        fromOnBindView = false
                    )
                }
            }
        )

        // A maxLine other than 1 pins the icon to the bottom (bias 1). A null maxLine or a maxLine
        // of 1 centres it (bias 0.5).
        val maxLine = field.inputLabel.text.maxLine
        val paramIcon: ConstraintLayout.LayoutParams =
            holder.ivIcon.layoutParams as ConstraintLayout.LayoutParams
        paramIcon.verticalBias = if (maxLine != null && maxLine != 1) {
            1f
        } else {
            0.5f
        }

        // Only this call passes fromOnBindView = true, so only this path schedules the soft
        // keyboard.
        if (field.textField?.onLoadFocusedShowKeyboard == true && holder.editText.hasFocus()) {
            applyFocusStyle(editText = holder.editText, iconView = holder.ivIcon, true)
        }

        // Set last, so the text and focus callbacks are active only once all the listeners are in
        // place.
        bound = true
    }

    /**
     * A server validation result: the message view shows it in place, in the result's mode. The
     * presenter's copy of the row carries both for the next build, so the model stays unchanged.
     */
    override fun update(inputMode: String, messageText: String?) {
        // A null message becomes "", which hides the message view. This relies on bind having
        // already set messageView.
        bind(messageView, inputMode, messageText ?: "")
    }

    /**
     * Recomputes the icon, the padding and the border from the live focus state, using the mode
     * border colour, ShapeDefaults widths and radii, and focusBorder overrides.
     */
    fun applyFocusStyle(editText: EditText, iconView: ImageView, fromOnBindView: Boolean) {
        val hasFocus = editText.hasFocus()

        // The icon and text padding are chosen first, from focus and text length.
        update(editText, iconView, hasFocus)

        // Set the border properties (thickness and color) for the focused state

        var paddings = ShapeDefaults.corners5

        // When focused, the color comes from JalleLorUtils.tintColorHex4 whatever the mode. When
        // unfocused, it comes from the mode.
        val mode = field.textField?.mode ?: "normal"
        var color =
            getBorderColorForMode(mode, hasFocus)

        var radii = ShapeDefaults.corners6
        val focusBorder = field.textField?.focusBorder
        // When focusBorder is present, its width, colour and radii replace the defaults whether or
        // not the box has focus. Each width or radius list needs at least four entries.
        focusBorder?.let {
            val w = it.width
            if (w != null) {
                paddings = floatArrayOf(
                    w[0].toFloat(),
                    w[1].toFloat(),
                    w[2].toFloat(),
                    w[3].toFloat()
                )
            }

            color = it.color ?: color

            val r = it.cornerRadius
            if (r != null) {
                radii = floatArrayOf(
                    r[0].toFloat(),
                    r[1].toFloat(),
                    r[2].toFloat(),
                    r[3].toFloat()
                )
            }
        }

        // While focused, the label's own border is passed as null, leaving the width, colour and
        // radii computed above.
        FieldViewBinder.applyBorderBackground(
            view = editText,
            backgroundColor = field.inputLabel.backgroundColor,
            border = if (hasFocus) null else field.inputLabel.border,
            defaultBackgroundColor = "#00000000",
            defaultBorderWidth = paddings,
            defaultBorderColor = color,
            defaultCornerRadius = radii,
            parentBackgroundColor = null,
            backgroundImage = field.backgroundImage
        )

        if (hasFocus && fromOnBindView) {
            // Delay the keyboard show to ensure the view is laid out
            editText.postDelayed({
                // hasFocus was checked when this was scheduled, not when it runs 200 ms later.
                val imm = editText.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
            }, 200)
        }
    }

    /**
     * The icon is chosen in priority order: a close icon when focused with text, otherwise the
     * remote icon URL, otherwise a mode icon or none. Each branch also sets the matching end
     * padding.
     */
    fun update(editText: EditText, iconView: ImageView, hasFocus: Boolean) {
        if (hasFocus && editText.text.toString().length > 0) {

            iconView.setImageDrawable(AppCompatResources.getDrawable(iconView.context, R.drawable.ic_close))
            // Clear the input when the close icon is tapped
            iconView.setOnClickListener {
                // Clearing fires the text watcher, which restyles; with empty text the close icon
                // is replaced by the URL or mode icon.
                editText.setText("")
            }

            applyTextPadding(field.inputLabel, editText, true)

            return
        }

        // Removes any clear-text handler left by the close-icon branch, so tapping another icon
        // doesn't wipe the input.
        iconView.setOnClickListener(null)

        // Padding for the icon is reserved before the image arrives. Load success and failure are
        // both ignored.
        if (!field.iconUrl.isNullOrEmpty()) {
            applyTextPadding(field.inputLabel, editText, true)
            ImageUtils.loadImageInto(
                imageView = iconView,
                imageUrl = field.iconUrl,
                listener = object : OnImageLoadListener {
                    override fun onImageLoaded(bitmap: Bitmap) {}

                    override fun onLoadImageFailed() {}
                }
            )
            return
        }

        val mode = field.textField?.mode ?: "normal"
        // An exact string match: only "valid" and "invalid" get icons, and any other mode,
        // "normal" included, gives none.
        val iconRes = when (mode) {
            "valid" -> InputState.VALID
            "invalid" -> InputState.INVALID
            else -> InputState.NONE
        }

        val mappedIcon2: Int? = when (iconRes) {
            InputState.VALID -> R.drawable.ic_check
            InputState.INVALID -> R.drawable.ic_warning
            InputState.NONE -> null
        }
        if (mappedIcon2 != null) {
            iconView.setImageDrawable(AppCompatResources.getDrawable(iconView.context, mappedIcon2))
        } else {
            iconView.setImageDrawable(null)
        }

        // Room for an icon is reserved only when a drawable was set.
        applyTextPadding(field.inputLabel, editText, mappedIcon2 != null)
    }

    companion object {

        /**
         * The text is always replaced, and an empty message hides the view. The colour follows
         * InputMode.getMode(mode) and covers the NORMAL, VALID and INVALID cases.
         */
        fun bind(tvError: TextView, mode: String, message: String) {
            tvError.text = message

            if (message.length > 0) {
                tvError.visibility = View.VISIBLE
            } else {
                tvError.visibility = View.GONE
            }
            when (InputMode.getMode(mode)) {
                InputMode.NORMAL -> tvError.setTextColor(FieldViewBinder.parseColorWithAlpha("#0000008A", true))
                InputMode.VALID -> tvError.setTextColor(FieldViewBinder.parseColorWithAlpha("#43AA04", true))
                InputMode.INVALID -> tvError.setTextColor(FieldViewBinder.parseColorWithAlpha("#DD2727", true))
            }
        }

        /**
         * Passes the label's padding along with a fallback built from ShapeDefaults.insets5. When
         * an icon is shown, the third entry is widened by 39; for example, 8 becomes 47.
         */
        fun applyTextPadding(
            inputLabel: LabelField,
            editText: EditText,
            hasIcon: Boolean
        ) {
            val padding = inputLabel.padding
            FieldViewBinder.applyPadding(
                editText,
                padding,
                ShapeDefaults.insets5.let {
                    doubleArrayOf(
                        it[0],
                        it[1],
                        if (hasIcon) {
                            // Leave room for the icon and its spacing
                            it[2] + 24 + 15
                        } else {
                            it[2]
                        },
                        it[3]
                    )
                }
            )
        }

        /**
         * Focus overrides the mode: a focused box always uses tintColorHex4, whatever its
         * validation state.
         */
        fun getBorderColorForMode(mode: String, hasFocus: Boolean): String {
            return if (hasFocus) {
                JalleLorUtils.tintColorHex4
            } else when (InputMode.getMode(mode)) {
                InputMode.NORMAL -> "#e1e4e8"
                InputMode.VALID -> "#7ed321"
                InputMode.INVALID -> "#ff0000"
            }
        }
    }

}
