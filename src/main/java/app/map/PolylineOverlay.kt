/*
 * Draws one map line as soon as it is built. A visible overlay converts its points to LatLngs and
 * adds a clickable polyline with its color, width and z-order. It tags the line with id so a click
 * can be matched to it. An invisible overlay holds no polyline, so remove does nothing.
 */
package app.map

import app.geo.GeoPoint
import app.geo.PolylineKey
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Dash
import com.google.android.gms.maps.model.Dot
import com.google.android.gms.maps.model.Gap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions

/**
 * One polyline drawn on [googleMap] through [points]: [style] "dashed" or "dotted" strokes it in
 * pieces, anything else solid. [polylineKey] says which content it draws.
 */
class PolylineOverlay(
    val visible: Boolean,
    googleMap: GoogleMap,
    val points: ArrayList<GeoPoint>,
    val color: Int,
    val style: String,
    val strokeWidth: Float,
    val zIndex: Int,
    val id: String,
    val polylineKey: PolylineKey
) {
    val polyline: Polyline? = if (!visible) null else {
        val options = PolylineOptions()
            .addAll(points.map { LatLng(it.latitude, it.longitude) })
            .color(color)
            .width(strokeWidth)
            .zIndex(zIndex.toFloat())
            .clickable(true)
        // Patterns scale with strokeWidth: at width 4, dashed gives 12-pixel dashes and 8-pixel
        // gaps. Any other style keeps the solid default.
        when (style) {
            "dashed" -> options.pattern(listOf(Dash(strokeWidth * 3), Gap(strokeWidth * 2)))
            "dotted" -> options.pattern(listOf(Dot(), Gap(strokeWidth * 2)))
        }
        googleMap.addPolyline(options).also { it.tag = id }
    }

    fun remove() {
        polyline?.remove()
    }
}
