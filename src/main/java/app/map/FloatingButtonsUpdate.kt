package app.map

import com.garnelor.jallelor.model.MapFloatingButton

/** The map's floating buttons to show; [empty] is true when there are none. */
data class FloatingButtonsUpdate(val buttons: List<MapFloatingButton>, val empty: Boolean)
