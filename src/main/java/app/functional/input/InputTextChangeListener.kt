/*
 * Turns a text-change callback into a stored value and a listener call. It casts the model and
 * holder according to kind and reads the current text from the holder's views. It then saves that
 * value through ScreenUtils.storeValue under the field id, and passes the same value and
 * inputRowId to onValueChangedListener when one is set. A kind that does not match the model or
 * holder types makes the cast throw ClassCastException.
 */
package app.functional.input

import app.base.ModelHolder
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.garnelor.jallelor.model.Action
import listeners.TextChangeListener
import app.jallelor.ui.ScreenUtils

// kind selects the model: 0 password input, 1 phone input, anything else text input
class InputTextChangeListener(
    val model: EpoxyModelWithHolder<*>,
    val holder: ModelHolder,
    val kind: Int
) : TextChangeListener {

    override fun onTextChange() {
        when (kind) {
            0 -> {
                (model as InputPasswordModel).run {
                    // Stores and notifies only while bound is false.
                    if (bound) {
                        return
                    }
                    ScreenUtils.storeValue(
                        screen,
                        field.id,
                        (holder as InputFieldHolder2).editText.text.toString()
                    )
                    onValueChangedListener?.onValueChanged(
                        field.id,
                        (holder as InputFieldHolder2).editText.text.toString(),
                        inputRowId
                    )
                }
            }

            1 -> {
                (model as BaseInputPhoneModel).run {
                    // Skips changes while the phone model is not bound or is unbinding.
                    if (isBound.not() || isUnbinding) {
                        return
                    }
                    // Country code and number are stored together as one map keyed by the field's
                    // own key names, for example {keyCountryCode: "+44", keyPhoneNumber:
                    // "7700900"}. screen and inputRowId must be non-null here, or !! throws
                    // NullPointerException.
                    val value = HashMap<String, Any>()
                    value[requireField().keyCountryCode] = (holder as PhoneInputHolder).tvCountryCode.text.toString()
                    value[requireField().keyPhoneNumber] = (holder as PhoneInputHolder).etPhoneNumber.text.toString()
                    ScreenUtils.storeValue(screen!!, requireField().id, value)
                    onValueChangedListener?.onValueChanged(
                        requireField().id,
                        value,
                        inputRowId!!
                    )
                }
            }

            else -> {
                (model as AbstractInputTextModel).run {
                    (holder as InputFieldHolder).editText.text
                    if (unbinding) {
                        return
                    }
                    // update runs on every change outside unbinding, before the bound check, so
                    // the edit text and icon reflect the text and focus state even when nothing is
                    // stored.
                    update(
                        holder.editText,
                        holder.ivIcon,
                        hasFocus = holder.editText.hasFocus()
                    )

                    if (bound) {
                        ScreenUtils.storeValue(
                            screen,
                            field.id,
                            holder.editText.text.toString()
                        )
                        onValueChangedListener?.onValueChanged(
                            field.id,
                            holder.editText.text.toString(),
                            inputRowId
                        )
                    }
                }
            }
        }
    }

    /**
     * Event-driven changes are ignored; only onTextChange acts.
     */
    override fun onEventTextChange(id: String, action: Action) {}
}
