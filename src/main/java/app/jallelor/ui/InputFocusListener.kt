/*
 * Reacts to focus changes on one text field. When it gains focus, it shows the third-party
 * keyboard alert for the input and dispatches its view events through labelCallback. On every
 * change, gaining or losing focus, it then notifies focusCallback.
 */
package app.jallelor.ui

import android.view.View
import android.widget.EditText
import com.garnelor.jallelor.model.BaseInput
import listeners.FocusEventListener

class InputFocusListener(
    private val editText: EditText,
    private val input: BaseInput,
    private val labelCallback: FocusEventListener,
    private val focusCallback: FocusEventListener
) : View.OnFocusChangeListener {

    override fun onFocusChange(view: View, hasFocus: Boolean) {
        if (hasFocus) {
            FieldViewBinder.showThirdPartyKeyboardAlert(editText.context, input)
            ScreenUtils.dispatchViewEvents(input, labelCallback, editText.context)
        }
        focusCallback.onFocusChanged()
    }
}
