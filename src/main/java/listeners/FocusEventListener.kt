package listeners

import com.garnelor.jallelor.model.Action

/** Receives a field's OnFocusEvent. */
interface FocusEventListener : ViewEventListener {
    fun onFocusChanged()

    fun onEventFocusChanged(id: String, action: Action)
}
