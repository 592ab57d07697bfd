package listeners

import com.garnelor.jallelor.model.Action

/** Receives a field's OnKeyEvent. */
interface TextChangeListener : ViewEventListener {
    fun onTextChange()

    fun onEventTextChange(id: String, action: Action)
}
