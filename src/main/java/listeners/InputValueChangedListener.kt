package listeners

import com.garnelor.jallelor.model.Action

/** Receives the action of a field's OnChangeEvent once its value has settled. */
interface InputValueChangedListener {
    fun onInputValueChanged(id: String, action: Action)
}
