/*
 * Brings the map view's overlays in line with a new list of polylines. An empty list clears every
 * overlay; otherwise each polyline is flattened into drawable entries, overlays that match no
 * entry are removed, entries already drawn are skipped, and the rest are drawn either as encoded
 * paths or, on the main dispatcher, as curved overlays. Finally click handling is registered for
 * the original list.
 */
package app.chart

import app.geo.GeoPoint
import app.map.PolylineOverlay
import com.garnelor.jallelor.model.MapPolyline
import com.garnelor.jallelor.view.JalleLorMapView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PolylineRefresher(
    private val mapView: JalleLorMapView,
    private val polylines: List<MapPolyline>
) {
    suspend fun refresh() {
        val correctPolyline = ArrayList<MapPolyline>()
        if (polylines.isEmpty()) {
            // Empty input removes all overlays, and click handling is not registered again in this
            // case.
            withContext(Dispatchers.Main) { PolylineClearer(mapView).clear() }
        } else {
            // A polyline with multi-colour paths becomes one entry per segment, whose path serves
            // as both its id and its path; otherwise a curved path takes precedence over a plain
            // path, and a polyline with neither is dropped.
            for (polyline in polylines) {
                val multiColorPaths = polyline.multiColorPaths
                if (multiColorPaths != null) {
                    for (polylineColorPath in multiColorPaths) {
                        val p = polylineColorPath.path
                        if (p != null) {
                            correctPolyline.add(MapPolyline(p,
                                polyline.type, polyline.version,
                                polyline.events, p, polylineColorPath.color, polyline.thickness, polyline.zIndex, polyline.style, null, null))
                        }
                    }
                } else if (polyline.curvedPath != null) {
                    correctPolyline.add(MapPolyline(id = polyline.id, type = polyline.type,
                        version = polyline.version,
                        events = polyline.events, path = null, color = polyline.color, thickness = polyline.thickness, zIndex = polyline.zIndex,
                        style = polyline.style, curvedPath = polyline.curvedPath, multiColorPaths = null))
                } else {
                    val p = polyline.path
                    if(p != null) {
                        correctPolyline.add(MapPolyline(id = polyline.id, type = polyline.type,
                            version = polyline.version,
                            events = polyline.events, path = p, color = polyline.color, thickness = polyline.thickness,
                            zIndex = polyline.zIndex, style = polyline.style, curvedPath = null, multiColorPaths = null))
                    }
                }
            }

            // overlays that no longer match any polyline
            val filtered = ArrayList(mapView.overlays)
            // An overlay is kept only when some polyline has the same id, path and color as its
            // key; a curved polyline's key holds the label "curvedPath" and its drawn colour, and
            // the overlay its two end points.
            val removeOverlays = filtered.filter { o ->
                o != null && correctPolyline.none { p -> drawsSame(o, p) }
            }

            // remove mismatching overlays
            mapView.removeOverlays(ArrayList(removeOverlays))

            // polylines already drawn by an overlay are not drawn again
            val common = ArrayList(mapView.overlays).mapNotNull { o ->
                if (o != null) correctPolyline.firstOrNull { p -> drawsSame(o, p) } else null
            }

            // Entries matched to an existing overlay are dropped, so only new ones are drawn
            // below.
            correctPolyline.removeAll(common.toSet())

            for (i in correctPolyline) {
                val path = i.path
                if (path != null) {
                    // Multi-colour segments and plain polylines take this branch, since both carry
                    // an encoded path.
                    mapView.drawEncodedPaths(
                        list = listOf(path), colorCode = i.color, markerContext = i.style, width = i.thickness, type = i.zIndex, mapContext = i.id
                    )
                } else {
                    val curvedPath = i.curvedPath
                    if (curvedPath != null) {
                        val items = ArrayList<GeoPoint>()
                        items.add(GeoPoint(curvedPath.pointStart.lat, curvedPath.pointStart.lng))
                        items.add(GeoPoint(curvedPath.pointEnd.lat, curvedPath.pointEnd.lng))
                        // Curved paths are drawn from only their start and end points; adding the
                        // overlay touches the map, so it runs on the main dispatcher.
                        withContext(Dispatchers.Main) {
                            val adder = PolylineAdder(mapView, items, i)
                            adder.add()
                        }
                    }
                }
            }
            withContext(Dispatchers.Main) {
                // The unflattened list is passed so that a tap can match a polyline's own id or
                // any of its segment paths.
                val submitter = PolylineSubmitter(mapView, polylines)
                submitter.submit()
            }
        }
    }

    /**
     * Non-curved entries match on id, path and colour exactly as stored. For curved ones, id "a"
     * with a null colour from (1,2) to (3,4) matches only an overlay keyed ("a", "curvedPath",
     * "#525252") whose points are exactly those two.
     */
    private fun drawsSame(o: PolylineOverlay, p: MapPolyline): Boolean {
        if (p.id != o.polylineKey.polylineId) return false
        val c = p.curvedPath ?: return p.path == o.polylineKey.path && p.color == o.polylineKey.color
        return o.polylineKey.path == "curvedPath" && o.polylineKey.color == (p.color ?: "#525252") &&
            o.points == listOf(GeoPoint(c.pointStart.lat, c.pointStart.lng), GeoPoint(c.pointEnd.lat, c.pointEnd.lng))
    }
}
