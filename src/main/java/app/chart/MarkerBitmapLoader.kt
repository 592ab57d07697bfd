/*
 * Builds a marker overlay from a scaled icon bitmap and the marker's settings, using the selected
 * icon's z-index, rotation and anchor when the marker is selected. load is a suspend call that
 * sizes the bitmap from the shared dimension and returns the finished overlay by writing it into
 * the result reference on the main dispatcher.
 */
package app.chart

import app.geo.GeoPoint
import app.marker.MapMarkerOverlay
import com.garnelor.jallelor.model.Dimension
import com.garnelor.jallelor.model.MapMarker
import com.garnelor.jallelor.view.JalleLorMapView
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MarkerBitmapLoader(
    private val dimensionRef: Ref.ObjectRef<Dimension?>,
    private val mapView: JalleLorMapView,
    private val iconUrl: String,
    private val marker: MapMarker,
    private val selected: Boolean,
    private val resultRef: Ref.ObjectRef<MapMarkerOverlay?>
) {
    suspend fun load() {
        val dim = dimensionRef.element
        // Missing or non-positive sizes fall back to 24, so a dimension of 0 by 30 loads a 24 by
        // 30 bitmap.
        var width = dim?.width?.toDouble()?.takeIf { it > 0.0 } ?: 24.0
        var height = dim?.height?.toDouble()?.takeIf { it > 0.0 } ?: 24.0
        val bitmap = mapView.loadScaledBitmap(iconUrl, width.toFloat(), height.toFloat())
        // If the bitmap cannot be loaded, nothing is built and the result reference keeps its old
        // value.
        bitmap?.let {
            val idx = Ref.IntRef()
            val icon = marker.icon
            val selIcon = marker.selectedIcon
            var markerZIndex = icon?.zIndex?.toInt() ?: marker.zIndex
            var rotationDegrees = icon?.rotationDegrees ?: marker.rotationDegrees
            var anchor = listOf(0.5, 0.5)
            val groundAnchor = icon?.groundAnchor ?: marker.groundAnchor
            // An anchor needs at least two values, x then y; a shorter list keeps the centre 0.5,
            // 0.5.
            if (groundAnchor != null && groundAnchor.size > 1) anchor = groundAnchor
            // Selected values fall back to the marker's own z-index and rotation, not the
            // unselected icon's, and the anchor changes only if the selected icon supplies one.
            if (selected) {
                val zSel = selIcon?.zIndex?.toInt() ?: marker.zIndex
                val rotSel = selIcon?.rotationDegrees ?: marker.rotationDegrees
                val anchorSel = selIcon?.groundAnchor
                if (anchorSel != null && anchorSel.size > 1) {
                    anchor = anchorSel
                }
                markerZIndex = zSel
                rotationDegrees = rotSel
            }

            idx.element = markerZIndex
            // the overlay has its own "marker" property, so the source marker is read through a local
            val mapMarker = marker
            val overlay = MapMarkerOverlay().apply {
                this.bitmap = it
                id = mapMarker.id
                title = mapMarker.title
                this.position = GeoPoint(mapMarker.position.lat, mapMarker.position.lng)
                this.zIndex = idx.element.toFloat()
                this.width = anchor[0].toFloat()
                this.height = anchor[1].toFloat()
                // A null rotation is drawn as 0 degrees.
                this.rotation = (rotationDegrees ?: 0.0).toFloat()
                this.infoWindow = mapMarker.infoWindow
                this.events = mapMarker.events
                this.marker = mapMarker
                this.centerOnClicked = mapMarker.centerMapOnClicked
            }
            withContext(Dispatchers.Main) {
                resultRef.element = overlay
            }
        }
    }
}
