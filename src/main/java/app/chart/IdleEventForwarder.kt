/*
 * Cancels the timer held in the shared reference, then passes the idle event's id and action to
 * the map view's listener; the timer must already be set.
 */
package app.chart

import app.maps.listener.IdleEventListener
import com.garnelor.jallelor.model.OnIdleEvent
import com.garnelor.jallelor.view.JalleLorMapView
import java.util.Timer
import kotlin.jvm.internal.Ref

class IdleEventForwarder(
    private val mapView: JalleLorMapView,
    private val timerRef: Ref.ObjectRef<Timer?>
) : IdleEventListener {
    override fun onIdle(id: String, onIdleEvent: OnIdleEvent) {
        timerRef.element!!.cancel()
        mapView.mListener.performAction(id, onIdleEvent.action)
    }
}
