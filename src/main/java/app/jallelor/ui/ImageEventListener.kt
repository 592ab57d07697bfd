package app.jallelor.ui

import com.garnelor.jallelor.model.Action

/** A view whose image an OnSetImageEvent may set, through its handler. */
interface ImageEventListener {
    val handler: SetImageHandler
}

/** Sets a view's image as the event's action says. */
fun interface SetImageHandler {
    fun onSetImage(id: String, action: Action)
}
