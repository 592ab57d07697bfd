/*
 * Restyles a text or password field whenever focus changes. It reads the current text and field
 * from shared Ref holders, so it sees values set after construction. A text field goes through
 * refreshInputState. A password field gets applyTextFieldStyle with its label and text field. Any
 * other field type is left unchanged.
 */
package app.jallelor.ui

import android.widget.EditText
import android.widget.ImageView
import com.garnelor.jallelor.model.Action
import com.garnelor.jallelor.model.InputPasswordField
import com.garnelor.jallelor.model.InputTextField
import kotlin.jvm.internal.Ref
import listeners.FocusEventListener

class InputFocusWatcher(
    private val textRef: Ref.ObjectRef<Any?>,
    private val fieldRef: Ref.ObjectRef<Any?>,
    private val editText: EditText,
    private val iconView: ImageView
) : FocusEventListener {

    override fun onFocusChanged() {
        val before = textRef.element.toString()
        val textValue = textRef.element.toString()
        if (fieldRef.element is InputTextField) {
            FieldViewBinder.refreshInputState(
                editText,
                fieldRef.element as InputTextField,
                iconView,
                textRef.element as String?,
                true
            )
        } else if (fieldRef.element is InputPasswordField) {
            // The focus flag is read from editText when the callback fires rather than passed in,
            // so it reflects the view's state at that moment.
            FieldViewBinder.applyTextFieldStyle(
                editText,
                (fieldRef.element as InputPasswordField).inputLabel,
                (fieldRef.element as InputPasswordField).textField,
                editText.hasFocus(),
                textRef.element as String?
            )
        }
    }

    /**
     * Event-based focus notifications are ignored by this watcher.
     */
    override fun onEventFocusChanged(id: String, action: Action) {}
}
