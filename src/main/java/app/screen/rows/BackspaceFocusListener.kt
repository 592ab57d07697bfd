/*
 * Moves focus back one field when delete is pressed in an empty code field, so the cursor can walk
 * backwards from code10 to code1. The current field is matched against the registry's slots in
 * order, and code1 or any unlisted field has no previous field.
 */
package app.screen.rows

import android.view.KeyEvent
import android.view.View
import android.widget.EditText

class BackspaceFocusListener(
    @JvmField val owner: PinInputRowModel,
    @JvmField val currentField: EditText,
    @JvmField val fieldRegistry: VerificationCodeHolder
) : View.OnKeyListener {
    override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
        val previousMap: EditText? = when (currentField) {
            fieldRegistry.code1 -> null
            fieldRegistry.code2 -> fieldRegistry.code1 as EditText
            fieldRegistry.code3 -> fieldRegistry.code2 as EditText
            fieldRegistry.code4 -> fieldRegistry.code3 as EditText
            fieldRegistry.code5 -> fieldRegistry.code4 as EditText
            fieldRegistry.code6 -> fieldRegistry.code5 as EditText
            fieldRegistry.code7 -> fieldRegistry.code6 as EditText
            fieldRegistry.code8 -> fieldRegistry.code7 as EditText
            fieldRegistry.code9 -> fieldRegistry.code8 as EditText
            fieldRegistry.code10 -> fieldRegistry.code9 as EditText
            else -> null
        }

        if (event?.keyCode == KeyEvent.KEYCODE_DEL) {
            if (currentField.text.isEmpty() &&
                previousMap != null
            ) {
                previousMap.requestFocus()
            }
        }
        // Returning false leaves the key event unconsumed, so the field still processes the delete
        // key itself.
        return false
    }
}
