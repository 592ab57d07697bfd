/*
 * Keeps a text field's icon and stored value in step with its text on every change. An
 * InputTextField first gets its icon refreshed against current focus. Then, once FieldViewBinder
 * reports drawables loaded, the text is stored under the form and field ids and reported to the
 * optional value listener with valueKey.
 */
package app.jallelor.ui

import android.widget.EditText
import android.widget.ImageView
import com.garnelor.jallelor.model.Action
import com.garnelor.jallelor.model.BaseTextInput
import com.garnelor.jallelor.model.InputTextField
import kotlin.jvm.internal.Ref
import listeners.TextChangeListener
import listeners.ValueChangedListener

class TextInputWatcher(
    private val valueRef: Ref.ObjectRef<Any?>,
    private val editText: EditText,
    private val fieldRef: Ref.ObjectRef<Any?>,
    private val iconView: ImageView,
    private val formId: String?,
    private val valueListener: ValueChangedListener?,
    private val valueKey: String?
) : TextChangeListener {

    override fun onTextChange() {
        val oldValue = valueRef.element.toString()
        val newValue = editText.text.toString()
        val viewDescription = editText.toString()

        // The icon update runs even before drawables are loaded. Other BaseTextInput types get no
        // icon update.
        if (fieldRef.element is InputTextField) {
            FieldViewBinder.updateInputIcon(
                editText,
                iconView,
                fieldRef.element as InputTextField,
                editText.hasFocus()
            )
        }
        if (FieldViewBinder.drawablesLoaded) {
            // Here the field must be a BaseTextInput or the cast throws. A null formId is stored
            // as an empty string.
            ScreenUtils.storeValue(
                formId.orEmpty(),
                (fieldRef.element as BaseTextInput).id,
                editText.text.toString()
            )
            // Nothing is reported unless both the listener and valueKey are set.
            valueListener?.let { listener ->
                valueKey?.let { key ->
                    listener.onValueChanged(
                        (fieldRef.element as BaseTextInput).id,
                        editText.text.toString(),
                        key
                    )
                }
            }
        }
    }

    override fun onEventTextChange(id: String, action: Action) {}
}
