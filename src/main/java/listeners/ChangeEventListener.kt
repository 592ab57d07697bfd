package listeners

import com.garnelor.jallelor.model.OnChangeEvent

/** Receives a view's OnChangeEvent. */
interface ChangeEventListener : ViewEventListener {
    fun onChange(id: String, event: OnChangeEvent)
}
