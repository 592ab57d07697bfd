/*
 * Keeps the PIN cells in step as the user types or pastes: a pasted string is spread one character
 * per cell, a single typed character moves focus to the next cell, and after every change the full
 * PIN is reassembled to report completion and toggle the button.
 */
package app.screen.rows

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView

class PinDigitWatcher(
    private val holder: VerificationCodeHolder,
    private val pinLength: Int,
    private val model: PinInputRowModel,
    private val view: TextView
) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        s?.let {
            val string = it.toString()
            val list = listOf(
                holder.code1, holder.code2, holder.code3, holder.code4, holder.code5,
                holder.code6, holder.code7, holder.code8, holder.code9, holder.code10
            )
            // Only the first cell accepts more than one character, so this branch is a paste
            // there. Each setText runs that cell's own watcher, which takes the single-character
            // branch.
            if (string.length > 1) {
                // handle paste
                string.take(pinLength).forEachIndexed { index, char ->
                    (list.getOrNull(index) as? EditText)?.setText(char.toString())
                }

                val pin = PinInputRowModel.collectPin(holder)
                if(pin.length == pinLength){
                    model.onSmsPinInputRowSetListener.onPinEntered(
                        model.row.id, pin)
                }
                holder.button.isEnabled = pin.length == pinLength
            } else {
                val text = it.toString()
                val textView = view as EditText
                val nextView = when (textView) {
                    holder.code1 -> holder.code2
                    holder.code2 -> holder.code3
                    holder.code3 -> holder.code4
                    holder.code4 -> holder.code5
                    holder.code5 -> holder.code6
                    holder.code6 -> holder.code7
                    holder.code7 -> holder.code8
                    holder.code8 -> holder.code9
                    holder.code9 -> holder.code10
                    else -> null
                }
                if (text.length == 1) {
                    // requestFocus returns a non-null Boolean, so selectAll runs only when no next
                    // cell exists, the tenth cell.
                    nextView?.requestFocus() ?: textView.selectAll()
                }

                val pin = PinInputRowModel.collectPin(holder)

                if(pin.length == pinLength){
                    model.onSmsPinInputRowSetListener.onPinEntered(
                        model.row.id, pin)
                }

                // Enabled only when the PIN is non-blank and exactly pinLength long. With
                // pinLength 6, "123" disables and "123456" enables.
                holder.button.isEnabled = !(
                    pin.isBlank() ||
                            pin.isNotEmpty() &&
                            pin.length != pinLength
                    )
            }
        }
    }

}
