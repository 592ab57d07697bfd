/*
 * Redraws the password field's border each time its focus changes. The color comes from
 * InputPasswordModel.colorForMode using the field's mode and the EditText's current focus. Width,
 * color and radius start from InputFieldStyle defaults, and focusBorder can then override each
 * one.
 */
package app.functional.input

import app.jallelor.ui.FieldViewBinder
import listeners.FocusEventListener
import com.garnelor.jallelor.model.Action

class PasswordFocusListener(
    private val viewHolder: InputFieldHolder2,
    private val model: InputPasswordModel
) : FocusEventListener {

    override fun onEventFocusChanged(id: String, action: Action) {}

    override fun onFocusChanged() {
        val editText = viewHolder.editText
        val hasFocus = editText.hasFocus()

        var borderWidth = InputFieldStyle.borderWidth

        val mode = model.field.textField?.mode ?: "normal"

        var borderColor = InputPasswordModel.colorForMode(mode, hasFocus)

        var borderRadius = InputFieldStyle.cornerRadius

        // Each focusBorder value replaces the default only when it is non-null. Its first four
        // numbers become the four floats.
        model.field.textField?.focusBorder?.let {
            borderWidth = it.width?.let { floatArrayOf(it[0].toFloat(), it[1].toFloat(), it[2].toFloat(), it[3].toFloat()) }
                ?: borderWidth

            borderColor = it.color ?: borderColor

            borderRadius = it.cornerRadius?.let { floatArrayOf(it[0].toFloat(), it[1].toFloat(), it[2].toFloat(), it[3].toFloat()) }
                ?: borderRadius
        }

        // The field's own inputLabel.border is passed only while unfocused. With focus it is null.
        FieldViewBinder.applyBorderBackground(editText, model.field.inputLabel.backgroundColor,
            if (hasFocus) null else model.field.inputLabel.border,
            "#00000000",
            borderWidth,
            borderColor,
            borderRadius,
            null,
            model.field.backgroundImage
        )
    }
}
