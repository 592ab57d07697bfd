/*
 * Adapts the ClickListener callback to the foreground service given at construction; each click,
 * whatever its id, action, event or tracking data, reads the service's tag.
 */
package app.jallelor.ui

import listeners.ClickListener
import com.garnelor.jallelor.FunctionalForegroundService
import com.garnelor.jallelor.model.Action
import com.garnelor.jallelor.model.TrackClickEvent
import com.garnelor.jallelor.model.Tracking

class ActionClickListener internal constructor(
    private val service: FunctionalForegroundService,
) : ClickListener {

    override fun onClick(
        id: String,
        action: Action,
        event: TrackClickEvent?,
        tracking: Tracking?,
    ) {
        service.tag
    }
}
