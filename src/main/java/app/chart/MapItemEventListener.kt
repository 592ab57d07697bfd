package app.chart

import app.maps.listener.IdleEventListener
import listeners.ChangeEventListener
import listeners.ClickListener

/** Receives the events of the map's markers, polylines and polygons. */
interface MapItemEventListener : ClickListener, ChangeEventListener, IdleEventListener
