/*
 * Click listener that ignores every click, for views whose taps must do nothing.
 */
package app.chart

import listeners.ClickListener
import com.garnelor.jallelor.model.Action
import com.garnelor.jallelor.model.TrackClickEvent
import com.garnelor.jallelor.model.Tracking

class NoOpActionClickListener : ClickListener {
    override fun onClick(id: String, action: Action, trackClickEvent: TrackClickEvent?, tracking: Tracking?) {
        // intentionally empty
    }
}
