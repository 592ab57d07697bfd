package app.marker

import android.graphics.Bitmap
import app.geo.GeoPoint
import com.garnelor.jallelor.model.Event
import com.garnelor.jallelor.model.InfoWindow
import com.garnelor.jallelor.model.MapMarker

/**
 * One map marker ready to draw: its loaded icon and the icon settings chosen for it (see
 * MarkerBitmapLoader). width and height carry the icon's anchor fractions, not a pixel size.
 */
class MapMarkerOverlay {
    var bitmap: Bitmap? = null
    var id: String? = null
    var title: String? = null
    var position: GeoPoint? = null
    var zIndex = 0f
    var width = 0.5f
    var height = 0.5f
    var rotation = 0f
    var infoWindow: InfoWindow? = null
    var events: List<Event>? = null
    var marker: MapMarker? = null
    var centerOnClicked = false
}
