/*
 * When the field gains focus, shows the third-party keyboard alert for the input. On any focus
 * change it then notifies the callback. It dispatches no view events.
 */
package app.jallelor.ui

import android.view.View
import android.widget.EditText
import com.garnelor.jallelor.model.BaseInput
import listeners.FocusEventListener

class SimpleFocusListener(
    private val editText: EditText,
    private val input: BaseInput,
    private val callback: FocusEventListener
) : View.OnFocusChangeListener {

    override fun onFocusChange(view: View, hasFocus: Boolean) {
        if (hasFocus) {
            FieldViewBinder.showThirdPartyKeyboardAlert(editText.context, input)
        }
        callback.onFocusChanged()
    }
}
