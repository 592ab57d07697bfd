/*
 * Saves a phone field's value on each text change once FieldViewBinder reports its drawables
 * loaded. It builds one map holding the country code shown in countryCodeView and the typed
 * number. It stores that map under the form and field ids, then passes the same map to the
 * optional value listener.
 */
package app.jallelor.ui

import android.widget.EditText
import android.widget.TextView
import com.garnelor.jallelor.model.Action
import com.garnelor.jallelor.model.InputPhoneField
import java.util.HashMap
import kotlin.jvm.internal.Ref
import listeners.TextChangeListener
import listeners.ValueChangedListener

class PhoneTextWatcher(
    private val textRef: Ref.ObjectRef<Any?>,
    private val editText: EditText,
    private val formId: String?,
    private val phoneFieldRef: Ref.ObjectRef<Any?>,
    private val valueListener: ValueChangedListener?,
    private val valueKey: String?,
    private val countryCodeView: TextView
) : TextChangeListener {

    override fun onTextChange() {
        val oldValue = textRef.element.toString()
        val newValue = editText.text.toString()
        val viewDescription = editText.toString()

        // Before drawables are loaded, edits are neither stored nor reported.
        if (FieldViewBinder.drawablesLoaded) {
            // Country code and number are stored together under the field's keys
            val valuePayload = HashMap<String, String>()
            valuePayload[(phoneFieldRef.element as InputPhoneField).keyCountryCode] =
                countryCodeView.text.toString()
            valuePayload[(phoneFieldRef.element as InputPhoneField).keyPhoneNumber] =
                editText.text.toString()

            // A null formId is stored as an empty string, so every form without an id writes under
            // that same key.
            ScreenUtils.storeValue(
                formId.orEmpty(),
                (phoneFieldRef.element as InputPhoneField).id,
                valuePayload
            )
            // The listener is called only when both it and valueKey are non-null, and it receives
            // the map built above.
            valueListener?.let { listener ->
                valueKey?.let { key ->
                    listener.onValueChanged(
                        (phoneFieldRef.element as InputPhoneField).id,
                        valuePayload,
                        key
                    )
                }
            }
        }
    }

    override fun onEventTextChange(id: String, action: Action) {}
}
