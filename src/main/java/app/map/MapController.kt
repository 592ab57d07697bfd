package app.map

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.geo.GeoPoint
import app.geo.PolylineKey
import app.marker.MapMarkerOverlay
import app.jallelor.ui.BaseJalleLorPresenter
import app.jallelor.ui.FieldViewBinder
import com.garnelor.jallelor.model.Bound
import com.garnelor.jallelor.model.MapMarker
import com.garnelor.jallelor.model.OnClickEvent
import com.garnelor.jallelor.model.OnIdleEvent
import com.garnelor.jallelor.model.TrackClickEvent
import com.garnelor.jallelor.view.JalleLorMapView
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polygon
import com.google.android.gms.maps.model.PolygonOptions
import mapmodel.MapSettings

/**
 * The fragment holding the Google map of a JalleLorMapView. Its arguments carry the MapSettings
 * and, when known, the first center ("latitude", "longitude", "zoomLevel"). Once the map is ready
 * it applies the settings, shows the map view's content and replays the actions held back for it.
 */
class MapController : Fragment(), OnMapReadyCallback {
    lateinit var map: GoogleMap
    var mapView: JalleLorMapView? = null
    var isReady = false
    val markers = HashMap<String, MarkerInfo>()
    val presenter get() = mapView?.mListener?.getPresenter()
    /** The screen fragment that gets the map's clicks. */
    val listener get() = mapView?.mListener
    var selectedMarkerId: String? = null
    private var googleMapView: MapView? = null

    val mapOptions: MapSettings
        get() = requireArguments().getParcelable("mapSettings")!!

    val initialTarget: LatLng?
        get() = arguments?.takeIf { it.containsKey("latitude") }
            ?.let { LatLng(it.getDouble("latitude"), it.getDouble("longitude")) }

    val initialZoom: Float
        get() = arguments?.getFloat("zoomLevel", 10f) ?: 10f

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = MapView(requireContext())
        view.onCreate(savedInstanceState)
        view.getMapAsync(this)
        googleMapView = view
        return view
    }

    override fun onResume() {
        super.onResume()
        googleMapView?.onResume()
    }

    override fun onPause() {
        googleMapView?.onPause()
        super.onPause()
    }

    override fun onDestroyView() {
        googleMapView?.onDestroy()
        googleMapView = null
        super.onDestroyView()
    }

    override fun onMapReady(map: GoogleMap) {
        this.map = map
        val options = mapOptions
        // The location layer needs the option and a fine or coarse location grant.
        val context = requireContext()
        val located = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
            ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
        map.isMyLocationEnabled = options.myLocationEnabled && located
        map.uiSettings.isMyLocationButtonEnabled = options.myLocationButtonEnabled
        map.uiSettings.isCompassEnabled = options.compassEnabled
        map.uiSettings.isZoomGesturesEnabled = options.zoomGesturesEnabled && options.pinchGesturesEnabled
        map.uiSettings.isZoomControlsEnabled = false
        map.uiSettings.isScrollGesturesEnabled = options.scrollGesturesEnabled
        map.uiSettings.isRotateGesturesEnabled = options.rotateGesturesEnabled
        map.uiSettings.isTiltGesturesEnabled = options.tiltGesturesEnabled
        map.uiSettings.isMapToolbarEnabled = false
        map.mapType = options.mapType
        map.isTrafficEnabled = options.trafficEnabled

        map.setOnMarkerClickListener { marker -> onMarkerClick(marker) }
        map.setOnInfoWindowClickListener(app.util.AppHelper(this, 8))
        map.setOnCameraMoveStartedListener { reason ->
            if (reason == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE) mapView?.mapMovedByUser = true
        }
        map.setOnCameraIdleListener { onCameraIdle() }

        // With a first center the camera jumps there; otherwise only the zoom changes, animated:
        // 8 on mdpi and hdpi screens, 10 on others.
        val target = initialTarget
        if (target != null) {
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(target, initialZoom))
        } else {
            val dpi = resources.displayMetrics.densityDpi
            map.animateCamera(CameraUpdateFactory.zoomTo(if (dpi == 160 || dpi == 240) 8f else 10f))
        }
        isReady = true

        val view = mapView ?: return
        view.contentReady = true
        view.applyMapContent()
        // Actions held back until the map was ready run now, in order, and only once.
        val presenter = view.mListener.getPresenter() as BaseJalleLorPresenter
        val pending = presenter.pendingRows
        for (action in pending) {
            presenter.actionQueue.add(action)
            presenter.processNextAction()
        }
        pending.clear()
    }

    /** A marker tap: centers the map when the marker asks for it and runs its click actions. */
    fun onMarkerClick(marker: Marker): Boolean {
        val mapMarker = marker.tag as? MapMarker ?: return false
        val view = mapView ?: return false
        if (mapMarker.centerMapOnClicked) map.animateCamera(CameraUpdateFactory.newLatLng(marker.position))
        view.selectMarker(mapMarker)
        mapMarker.events?.forEach { event ->
            if (event is OnClickEvent) {
                val tracking = TrackClickEvent()
                tracking.baseViewId = mapMarker.id
                tracking.baseViewType = mapMarker.type
                tracking.baseViewDescription = mapMarker.title
                view.mListener.onClick(mapMarker.id, event.action, tracking, event.tracking)
            }
        }
        return true
    }

    /** The camera stopped: the map view keeps its zoom and shown bound, and the map content's OnIdleEvent actions run. */
    private fun onCameraIdle() {
        val view = mapView ?: return
        if (!view.contentReady) return
        view.zoomLevel = map.cameraPosition.zoom.toDouble()
        val shown = map.projection.visibleRegion.latLngBounds
        view.bound = Bound(
            com.garnelor.jallelor.model.LatLng(shown.northeast.latitude, shown.northeast.longitude),
            com.garnelor.jallelor.model.LatLng(shown.southwest.latitude, shown.southwest.longitude), null
        )
        view.mMapContent.events?.filterIsInstance<OnIdleEvent>()?.forEach {
            view.mListener.performAction(view.mMapContent.id, it.action)
        }
    }

    /**
     * Draws [marker] with [bitmap] (the default pin when null), replacing one with the same id.
     * [selected] says which icon [bitmap] is: the selection is the tap's and the deselect
     * action's (selectedMarkerId), so a draw finishing late that no longer matches it is dropped.
     */
    fun addMarker(marker: MapMarker, bitmap: Bitmap?, selected: Boolean) {
        if (selected != (selectedMarkerId == marker.id)) return
        val options = MarkerOptions()
            .position(LatLng(marker.position.lat, marker.position.lng))
            .title(marker.title)
            .zIndex(marker.zIndex.toFloat())
            .icon(if (bitmap != null) BitmapDescriptorFactory.fromBitmap(bitmap) else BitmapDescriptorFactory.defaultMarker())
        marker.rotationDegrees?.let { options.rotation(it.toFloat()) }
        marker.groundAnchor?.takeIf { it.size >= 2 }?.let { options.anchor(it[0].toFloat(), it[1].toFloat()) }
        place(marker, options)
    }

    /**
     * Draws a marker [overlay] (see MarkerBitmapLoader) with the icon settings chosen for it,
     * replacing one with the same id. [clustered] is the marker's actionCluster flag; the build has
     * no cluster manager (the first commit's app.maps.cluster is absent), so it is drawn like others.
     */
    fun handleMarkerAction(overlay: MapMarkerOverlay, @Suppress("UNUSED_PARAMETER") clustered: Boolean) {
        val marker = overlay.marker ?: return
        val options = MarkerOptions()
            .position(LatLng(marker.position.lat, marker.position.lng))
            .title(overlay.title)
            .zIndex(overlay.zIndex)
            .rotation(overlay.rotation)
            .anchor(overlay.width, overlay.height)
            .icon(overlay.bitmap?.let { BitmapDescriptorFactory.fromBitmap(it) } ?: BitmapDescriptorFactory.defaultMarker())
        place(marker, options)
    }

    private fun place(marker: MapMarker, options: MarkerOptions) {
        markers.remove(marker.id)?.marker?.remove()
        val added = map.addMarker(options)
        added.tag = marker
        val info = MarkerInfo()
        info.position = GeoPoint(marker.position.lat, marker.position.lng)
        info.info = options
        info.marker = added
        info.delegate = this
        info.title = marker.title
        info.icon = options.icon
        info.visible = true
        info.mapMarker = marker
        info.id = marker.id
        info.events = marker.events
        info.showsDetail = marker.infoWindow != null
        info.detail = marker.infoWindow
        markers[marker.id] = info
    }

    /** Removes every marker; none stays selected. */
    fun removeMarkers() {
        markers.values.forEach { it.marker?.remove() }
        markers.clear()
        selectedMarkerId = null
    }

    /** Removes the markers whose ids are not in [keep]; a removed marker is no longer selected. */
    fun removeMarkersNotIn(keep: List<MapMarker>) {
        val ids = keep.map { it.id }.toSet()
        val gone = markers.keys.filter { it !in ids }
        for (id in gone) markers.remove(id)?.marker?.remove()
        if (selectedMarkerId in gone) selectedMarkerId = null
    }

    /** Draws one encoded polyline [path] of content [id] through [points]. */
    fun drawPolyline(
        points: ArrayList<GeoPoint>,
        colorCode: String?,
        id: String,
        width: Double?,
        zIndex: Int,
        style: String?,
        path: String
    ): PolylineOverlay {
        val color = colorCode ?: "#525252"
        // The width is given in dp.
        val strokeWidth = (width ?: 3.0).toFloat() * resources.displayMetrics.density
        return PolylineOverlay(
            true, map, points, FieldViewBinder.parseColorWithAlpha(color, true), style ?: "solid",
            strokeWidth, zIndex, id, PolylineKey(id, path, color)
        )
    }

    /** Draws polygon [id] with its [holes]; its id is kept as the shape's tag for clicks. */
    fun drawPolygon(
        points: List<LatLng>,
        holes: List<List<LatLng>>?,
        strokeColor: String,
        strokeWidth: Double,
        fillColor: String,
        zIndex: Int,
        id: String,
        clickable: Boolean
    ): Polygon {
        val options = PolygonOptions()
            .addAll(points)
            .strokeColor(FieldViewBinder.parseColorWithAlpha(strokeColor, true))
            .strokeWidth(strokeWidth.toFloat())
            .fillColor(FieldViewBinder.parseColorWithAlpha(fillColor, true))
            .zIndex(zIndex.toFloat())
            .clickable(clickable)
        holes?.forEach { options.addHole(it) }
        return map.addPolygon(options).also { it.tag = id }
    }

    /** Moves the camera to [center] at [zoom]; [onDone] runs once the camera is there. */
    fun moveCameraToCenter(center: GeoPoint, zoom: Number, animate: Boolean, onDone: () -> Unit) {
        val update = CameraUpdateFactory.newLatLngZoom(LatLng(center.latitude, center.longitude), zoom.toFloat())
        if (animate) {
            map.animateCamera(update, object : GoogleMap.CancelableCallback {
                override fun onFinish() = onDone()
                override fun onCancel() {}
            })
        } else {
            map.moveCamera(update)
            onDone()
        }
    }

    companion object {
        /** A marker's info window: its title. */
        fun buildInfoView(controller: MapController, marker: Marker): View =
            android.widget.TextView(controller.requireContext()).apply { text = marker.title }
    }
}
