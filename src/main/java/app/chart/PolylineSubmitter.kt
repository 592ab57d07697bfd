package app.chart

import android.os.RemoteException
import app.binder.BinderProxy
import app.binder.ParcelHelper
import app.coroutines.RemoteCallException
import app.map.MapContext
import app.maps.delegate.MapDelegate
import app.maps.listener.MapCallbackStub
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
                val delegate: BinderProxy = googleMap.v as MapDelegate
                // registers the callback on the map delegate (transaction 87)
                try {
                    val callback = MapCallbackStub(map)
                    val parcel = delegate.obtainData()
                    ParcelHelper.writeStrongInterface(parcel, callback)
                    delegate.transact(parcel, 87)
                } catch (e: RemoteException) {
                    // Remote failures are rethrown with code 5 so callers see one exception type.
                    throw RemoteCallException(5, e)
                }
            }
        }
    }
}
