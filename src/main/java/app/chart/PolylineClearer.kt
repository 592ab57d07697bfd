/*
 * Calls remove on each overlay of the map view, then empties the view's overlay list.
 */
package app.chart

import com.garnelor.jallelor.view.JalleLorMapView

class PolylineClearer(private val mapView: JalleLorMapView) {
    fun clear() {
        val overlaysToRemove = mapView.overlays
        overlaysToRemove.forEach { it.remove() }
        overlaysToRemove.clear()
    }
}
