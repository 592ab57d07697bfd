/*
 * Draws one curved polyline by building an overlay from a copy of the given points and adding it
 * to the map view's overlay list. Nothing is added unless the map holder exists, has a context and
 * its map is ready.
 */
package app.chart

import android.util.TypedValue
import app.jallelor.ui.FieldViewBinder
import app.geo.GeoPoint
import app.geo.PolylineKey
import app.map.PolylineOverlay
import com.garnelor.jallelor.model.MapPolyline
import com.garnelor.jallelor.view.JalleLorMapView

class PolylineAdder(
    private val mapView: JalleLorMapView,
    private val polylines: ArrayList<GeoPoint>,
    private val polyline: MapPolyline
) {
    fun add() {
        val mctrl = mapView.mapHolder
        val overlay = mctrl?.let {
            val context = mctrl.context
            val googleMap = if (mctrl.isReady) mctrl.map else null
            // With the default 3 dp and a display density of 2, the stroke rounds to 6 pixels.
            if (context != null && googleMap != null) {
                // thickness is given in dp
                val strokeWidth = Math.round(
                    TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, (polyline.thickness ?: 3.0).toFloat(), context.resources.displayMetrics
                    )
                ).toFloat()
                // Colour defaults to #525252 and style to solid; the key pairs the id with the
                // label curvedPath and that colour, which the refresher compares against.
                PolylineOverlay(
                    true, googleMap, ArrayList(polylines), FieldViewBinder.parseColorWithAlpha(polyline.color ?: "#525252", true),
                    polyline.style ?: "solid", strokeWidth, polyline.zIndex, polyline.id,
                    PolylineKey(polyline.id, "curvedPath", (polyline.color ?: "#525252"))
                )
            } else {
                null
            }
        }
        if (overlay != null) {
            val temp = mutableListOf(overlay)

            // guard the shared overlay list
            synchronized(mapView) {
                mapView.overlays.addAll(temp)
            }
        }
    }
}
