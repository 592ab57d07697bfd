package app.functional.input

import com.garnelor.jallelor.model.Action
import listeners.FocusEventListener

/**
 * No-op FocusEventListener passed when binding the input's focus listener.
 */
class NoOpFocusListener : FocusEventListener {

    /**
     * Both callbacks are empty, so focus changes reach nothing through this listener.
     */
    override fun onEventFocusChanged(id: String, action: Action) {
    }

    override fun onFocusChanged() {
    }
}
