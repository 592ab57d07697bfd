package app.chart

import app.jallelor.ui.ScreenUtils
import app.map.MapContext
import com.garnelor.jallelor.model.MapPolyline
import com.garnelor.jallelor.view.JalleLorMapView

class PolylineSubmitter(
    private val mapView: JalleLorMapView,
    private val items: List<MapPolyline>
) {
    fun submit() {
        val mapHolder = mapView.mapHolder
        if (mapHolder != null) {
            val listener = mapView.mListener
            val activity = mapView.context
            val googleMap = mapHolder.map
            // Without a map holder or a map, nothing is registered.
            if (googleMap != null) {
                val map = MapContext(items, listener, activity)
                // registers the polyline click listener on the map: a tap runs the events of the
                // item whose id is the polyline's tag (a multi-colour segment's tag is its path)
                googleMap.setOnPolylineClickListener { polyline ->
                    for (item in map.markers) {
                        if (item is MapPolyline && (item.id == polyline.tag || item.multiColorPaths?.any { it.path == polyline.tag } == true)) {
                            ScreenUtils.dispatchMapItemEvents(item, map.settings, map.context)
                        }
                    }
                }
            }
        }
    }
}
