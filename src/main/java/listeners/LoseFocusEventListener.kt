package listeners

import com.garnelor.jallelor.model.Action

/** Receives a field's OnLoseFocusEvent. */
interface LoseFocusEventListener : ViewEventListener {
    fun onEventLoseFocusChanged(id: String, action: Action)
}
