/*
 * Binds one password input row for the Epoxy list. Each bind runs EditTextListeners.clearListeners
 * on the recycled EditText and styles the container, label and input through FieldViewBinder. It
 * then sets error or message text by mode, masks the input, and attaches a text watcher, a touch
 * handler that toggles visibility near the trailing edge, and a focus listener that redraws the
 * border. Show and hide icons load through Glide into PasswordIconTarget. That target stores them
 * in showIconDrawable and hideIconDrawable and combines them once both arrive. unbind detaches the
 * listeners and drops the icons so the holder can be reused.
 */
package app.functional.input

import app.jallelor.ui.FieldViewBinder
import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.text.InputType
import android.text.TextWatcher
import android.text.method.PasswordTransformationMethod
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.inputmethod.EditorInfo
import androidx.annotation.LayoutRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import app.core.EditTextListeners
import app.jallelor.ui.JalleLorUtils
import app.jallelor.ui.ScreenUtils
import app.image.ImageUtils
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.bumptech.glide.Glide
import com.garnelor.jallelor.JalleLorRowController
import com.garnelor.jallelor.R
import com.garnelor.jallelor.model.DefaultDimension
import com.garnelor.jallelor.model.DefaultDimensionType
import com.garnelor.jallelor.model.DefaultProperties
import com.garnelor.jallelor.model.DefaultTextProperties
import com.garnelor.jallelor.model.InputMode
import com.garnelor.jallelor.model.InputPasswordField
import androidx.appcompat.content.res.AppCompatResources
import label.bindLabel

/**
 * The Epoxy annotation processor generates the concrete subclass with setters for each
 * EpoxyAttribute field below.
 */
@EpoxyModelClass
abstract class InputPasswordModel : EpoxyModelWithHolder<InputFieldHolder2>() {

    @EpoxyAttribute
    lateinit var inputRowId: String
    @EpoxyAttribute
    lateinit var screen: String
    @EpoxyAttribute
    lateinit var field: InputPasswordField
    @EpoxyAttribute
    lateinit var onClickListener: JalleLorRowController
    @EpoxyAttribute
    lateinit var onKeyListener: JalleLorRowController
    @EpoxyAttribute
    lateinit var onFocusListener: JalleLorRowController
    @EpoxyAttribute
    @JvmField
    var onValueChangedListener: JalleLorRowController? = null
    @EpoxyAttribute
    lateinit var onInputValidationListener: JalleLorRowController
    @EpoxyAttribute
    @JvmField
    var onLoseFocusListener: JalleLorRowController? = null
    /**
     * getDefaultLayout returns this value, so the inflated layout is whatever the caller assigns
     * here.
     */
    @EpoxyAttribute
    @JvmField
    @LayoutRes
    var layoutRes: Int = 0
    /**
     * Filled by PasswordIconTarget when the show-icon bitmap arrives and cleared in unbind, so
     * both drawables must arrive again after each rebind.
     */
    var showIconDrawable: BitmapDrawable? = null
    var hideIconDrawable: BitmapDrawable? = null
    private var textWatcher: TextWatcher? = null
    /**
     * Set to false when bind starts and to true in unbind.
     */
    var bound = false

    companion object {
        /**
         * Focus wins over mode, so an INVALID field that has focus gets tintColorHex1, not red.
         * Unfocused, NORMAL maps to grey, VALID to green and INVALID to red. PasswordFocusListener
         * uses the same mapping.
         */
        fun colorForMode(mode: String, hasFocus: Boolean): String {
            if (hasFocus) return JalleLorUtils.tintColorHex1
            return when (InputMode.getMode(mode)) {
                InputMode.NORMAL -> "#e1e4e8"
                InputMode.VALID -> "#7ed321"
                InputMode.INVALID -> "#ff0000"
            }
        }
    }

    override fun bind(holder: InputFieldHolder2) {

        // Cleared listeners come first, so callbacks from the holder's previous field cannot fire
        // while this one is being styled.
        bound = false

        // Clear any previously attached listeners
        val editText = holder.editText
        EditTextListeners.clearListeners(editText)

        FieldViewBinder.applyProperties(holder.view, field,
            onClickListener,
            DefaultProperties(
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
            true
        )

        FieldViewBinder.applyProperties(holder.tvLabel, field.label,
            onClickListener,
            DefaultProperties(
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
            false
        )


        // The border color is worked out from mode and focus at bind time only.
        // PasswordFocusListener recomputes it whenever focus changes afterwards.
        FieldViewBinder.applyProperties(holder.editText, field.inputLabel,
            onClickListener,
            DefaultProperties(
                width = DefaultDimension(DefaultDimensionType.MatchParent, null),
                height = DefaultDimension(DefaultDimensionType.WrapContent, null),
                _backgroundColor = "#00000000",
                _padding = InputFieldStyle.padding,
                _margin = InputFieldStyle.defaultPadding,
                _borderWidthDp = InputFieldStyle.borderWidth,
                _borderColor = colorForMode(field.textField?.mode ?: "normal", holder.editText.isFocused),
                _cornerRadius = InputFieldStyle.cornerRadius
            ),
            null,
            false
        )

        FieldViewBinder.setCursorColor(
            holder.editText,
            holder.editText.context,
            FieldViewBinder.parseColorWithAlpha(JalleLorUtils.tintColorHex2, false)
        )

        // if the label is not null, bind it
        val label = field.label
        if (label != null) {
            holder.tvLabel.isVisible = true
            bindLabel(holder.tvLabel, label,
                DefaultTextProperties("#8f000000", 12f, 2, Int.MAX_VALUE),
                null
            )
        } else {
            holder.tvLabel.isVisible = false
        }

        // The holder is recycled, so error text from an earlier field is wiped before the mode
        // decides what to show.
        holder.tvError.text = ""
        val mode = InputMode.getMode(field.textField?.mode ?: "normal")
        when (mode) {
            InputMode.VALID -> {

            }

            // Only INVALID shows errorText. VALID and NORMAL leave the error line empty.
            InputMode.INVALID -> {
                field.errorText?.let {
                    holder.tvError.text = it
                }
            }

            InputMode.NORMAL -> {
                // do nothing on normal mode
            }
        }


        // A non-empty messageText replaces any errorText set above and is colored by mode: black
        // for NORMAL, green for VALID, red for INVALID.
        if(!field.messageText.isNullOrEmpty()) {
            holder.tvError.text = field.messageText
            when (InputMode.getMode(field.textField?.mode ?: "normal")) {
                InputMode.NORMAL -> {
                    holder.tvError.setTextColor(Color.BLACK)

                }
                InputMode.VALID -> {
                    holder.tvError.setTextColor(Color.GREEN)
                }
                InputMode.INVALID -> {
                    holder.tvError.setTextColor(Color.RED)
                }
            }
        }

        // Handle focus
        if (field.textField?.onFocus == true) {
            // Focus follows field.textField.onFocus. It is requested only when not already held
            // and cleared otherwise, so the view matches the data on every rebind.
            if (!holder.editText.isFocused) holder.editText.requestFocus()
        } else if (holder.editText.isFocused) {
            holder.editText.clearFocus()
        }

        // Set password transformation
        holder.editText.transformationMethod = PasswordTransformationMethod()


        // Bind text input
        FieldViewBinder.bindTextInput(
            editText,
            screen,
            field,
            DefaultTextProperties(
                "#de000000",
                14f,
                2,
                Int.MAX_VALUE
            ),
            ScreenUtils.getStoredValue(screen, field.id) == null || field.updateUponReload
        )

        // Text watcher for password input
        textWatcher = FieldViewBinder.createTextWatcher(
            editText,
            field,
            onKeyListener,
            InputTextChangeListener(this, holder, 0),
            onInputValidationListener,
            inputRowId,
            null
        )

        // Show/Hide password toggle
        holder.editText.setOnTouchListener(object : View.OnTouchListener {
            // The tap zone sits at the trailing edge, where the icon is drawn over the input.
            @SuppressLint("ClickableViewAccessibility")
            override fun onTouch(v: View?, event: MotionEvent): Boolean {
                // Only the release of a touch is checked, and touches outside the zone return
                // false so the EditText handles them normally.
                if (event.action == MotionEvent.ACTION_UP) {
                    val paddingEnd = holder.editText.paddingEnd
                    val parentWidth = holder.editText.width
                    val drawableWidth = holder.ivIcon.width
                    // For example, width 1000 px, paddingEnd 120, icon width 54 and 10 dp = 30 px
                    // at density 3 give start = 796. A release at x 796 or beyond toggles
                    // visibility.
                    val start = parentWidth - paddingEnd - drawableWidth -
                            ImageUtils.dpToPx(10f, holder.editText.context)

                    if (event.x >= start) {
                        // A non-null transformation means the text is currently masked. In that
                        // case the code switches to a visible-password input type with no
                        // transformation, and otherwise it goes back to a password type with
                        // masking.
                        val isShowing =
                            holder.editText.transformationMethod != null
                        holder.editText.setInputType(
                            EditorInfo.TYPE_CLASS_TEXT or
                                    if (!isShowing) EditorInfo.TYPE_TEXT_VARIATION_PASSWORD else EditorInfo.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                        )
                        // The transformation is assigned after setInputType, so it is the one left
                        // in effect after the input type changes.
                        holder.editText.transformationMethod =
                            if (isShowing) null else PasswordTransformationMethod()
                        // Returning true consumes the release, so the EditText does not also
                        // process this tap.
                        return true
                    }
                }
                return false
            }
        })


        // PasswordFocusListener redraws the border with this model's field whenever focus changes.
        FieldViewBinder.setFocusListener(holder.editText, field, onFocusListener, PasswordFocusListener(holder, this))

        // Load icons
        if(!field.showPasswordIconUrl.isNullOrEmpty() && !field.hidePasswordIconUrl.isNullOrEmpty())
        {
            // Both URLs must be present. Each load goes into its own target sized 18 by 13 dp, and
            // otherwise the bundled eye drawable is shown.
            Glide.with(holder.ivIcon.context).asBitmap().load(field.showPasswordIconUrl!!)
                .override(
                    ImageUtils.dpToPx(
                        18f, holder.ivIcon.context
                    ), ImageUtils.dpToPx(13f, holder.ivIcon.context)
                ).into(PasswordIconTarget(true, this, holder.ivIcon))


            Glide.with(holder.ivIcon.context).asBitmap().load(field.hidePasswordIconUrl!!)
                .override(
                    ImageUtils.dpToPx(
                        18f, holder.ivIcon.context
                    ), ImageUtils.dpToPx(13f, holder.ivIcon.context)
                ).into(PasswordIconTarget(false, this, holder.ivIcon))

        }else holder.ivIcon.setImageDrawable(AppCompatResources.getDrawable(holder.ivIcon.context, R.drawable.ic_eye_password))

        // Set padding for toggle icon
        val padding = InputFieldStyle.padding
        // The third padding value is widened by 13 + 15 = 28 to leave room for the icon. For
        // example, 12 becomes 40.
        FieldViewBinder.applyPadding(editText, field.inputLabel.padding,
            doubleArrayOf(padding[0], padding[1], padding[2] + 13f + 15, padding[3])
        )

        // Tapping the icon flips its activated state, which selects the show or hide image in the
        // StateListDrawable built by PasswordIconTarget.
        holder.ivIcon.setOnClickListener {
            holder.ivIcon.isActivated = !holder.ivIcon.isActivated
        }
        // Each bind starts non-activated, so the hide image shows first.
        holder.ivIcon.isActivated = false

        // A missing maxLine counts as 0. Above 1 line the icon is pinned to the bottom with bias
        // 1, otherwise it is centered with bias 0.5.
        val chars = field.inputLabel.text.maxLine ?: 0

        if(chars > 1) {
            val params = holder.ivIcon.layoutParams as ConstraintLayout.LayoutParams
            params.verticalBias = 1f
        }else{
            val params = holder.ivIcon.layoutParams as ConstraintLayout.LayoutParams
            params.verticalBias = 0.5f
        }

    }

    override fun buildView(parent: ViewGroup): View {
        // The listener is one-shot: after the first global layout it removes itself and then
        // invalidates the parent once.
        parent.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                parent.viewTreeObserver.removeOnGlobalLayoutListener(this)
                parent.invalidate()
            }
        })
        return super.buildView(parent)
    }

    override fun getDefaultLayout(): Int {
        return layoutRes
    }

    /**
     * unbind detaches balloon clicks, the focus listener and the text watcher. It restores a
     * password input type and clears the icon and both cached drawables, so a later bind starts
     * from an empty, non-activated icon.
     */
    override fun unbind(holder: InputFieldHolder2) {

        bound = true

        FieldViewBinder.setBalloonOnClick(holder.view, null)
        FieldViewBinder.setBalloonOnClick(holder.tvLabel, null)
        FieldViewBinder.setBalloonOnClick(holder.editText, null)
        holder.editText.onFocusChangeListener = null
        holder.editText.setInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD)
        holder.editText.transformationMethod = null
        // Removing the watcher stops typing in the reused EditText from reaching this model's
        // listeners.
        holder.editText.removeTextChangedListener(textWatcher)

        holder.ivIcon.isActivated = false
        holder.ivIcon.setImageDrawable(null)
        this.showIconDrawable = null
        this.hideIconDrawable = null

    }
}
