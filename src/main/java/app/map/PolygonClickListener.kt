/*
 * Finds the tapped polygon's MapPolygon by matching the shape's tag against each polygon id, sends
 * each of its OnClickEvent actions to the screen fragment with click tracking, and plays any
 * haptic feedback.
 */
package app.map

import android.content.Context
import app.jallelor.ui.JalleLorBaseFragment
import app.jallelor.ui.ScreenUtils
import com.garnelor.jallelor.model.MapPolygon
import com.garnelor.jallelor.model.OnClickEvent
import com.garnelor.jallelor.model.TrackClickEvent
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Polygon

/** Runs the OnClickEvent actions of the tapped polygon (found by its id, kept as the shape's tag). */
class PolygonClickListener(
    private val polygons: List<MapPolygon>,
    private val listener: JalleLorBaseFragment,
    private val context: Context
) : GoogleMap.OnPolygonClickListener {
    override fun onPolygonClick(polygon: Polygon) {
        // The first polygon whose id equals the tag is used; if none matches, the tap has no
        // effect.
        val mapPolygon = polygons.firstOrNull { it.id == polygon.tag } ?: return
        mapPolygon.events?.forEach { event ->
            if (event is OnClickEvent) {
                val tracking = TrackClickEvent()
                tracking.baseViewId = mapPolygon.id
                tracking.baseViewType = mapPolygon.type
                tracking.baseViewDescription = mapPolygon.id
                listener.onClick(mapPolygon.id, event.action, tracking, event.tracking)
            }
            // This sits outside the OnClickEvent check, so any event with hapticFeedback triggers
            // it.
            event.hapticFeedback?.let { ScreenUtils.performHaptic(context, it) }
        }
    }
}
