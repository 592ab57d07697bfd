package listeners

import com.garnelor.jallelor.model.Action
import com.garnelor.jallelor.model.TrackClickEvent
import com.garnelor.jallelor.model.Tracking

/** Receives a view's OnClickEvent: the view id, its action and the tracking to report. */
interface ClickListener : ViewEventListener {
    fun onClick(id: String, action: Action, trackClickEvent: TrackClickEvent?, tracking: Tracking?)
}
