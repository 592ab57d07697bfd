package app.maps.listener

import com.garnelor.jallelor.model.OnIdleEvent

/** Receives an OnIdleEvent once its view or map has been left idle. */
interface IdleEventListener {
    fun onIdle(id: String, onIdleEvent: OnIdleEvent)
}
