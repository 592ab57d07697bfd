package app.jallelor

import com.garnelor.jallelor.model.Action
import com.garnelor.jallelor.model.TrackClickEvent
import com.garnelor.jallelor.model.Tracking

/** What a map's markers call on the screen's presenter. */
interface JalleLorPresenter {
    fun onClick(id: String, action: Action, trackClickEvent: TrackClickEvent?, tracking: Tracking?)

    /** The view that shows a marker's detail. */
    fun markerDetailHost(): Any
}
