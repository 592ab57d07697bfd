package app.chart

import android.util.Log
import app.marker.MapMarkerOverlay
import com.garnelor.jallelor.model.MapMarker
import com.garnelor.jallelor.view.JalleLorMapView
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope

/**
 * Passes the marker's cluster action to the map view's controller.
 */
class MapMarkerClusterAction(
    val markerRef: Ref.ObjectRef<List<MapMarker>>,
    val indexRef: Ref.IntRef,
    val mapView: JalleLorMapView,
    val overlay: MapMarkerOverlay,
    val marker: MapMarker
) {
    suspend fun perform(scope: CoroutineScope) {
        // Exceptions from the action, other than cancellation, are logged here and never reach the caller.
        try {
            val mapHolder = mapView.mapHolder
            // With no map holder, the action does nothing.
            if (mapHolder != null) {
                mapHolder.handleMarkerAction(this.overlay, this.marker.actionCluster)
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            val tag = mapView.TAG
            Log.e(tag, e.message, e)
        }
    }
}
