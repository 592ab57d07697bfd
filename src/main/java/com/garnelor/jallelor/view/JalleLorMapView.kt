/*
 * A map screen built on ConstraintLayout that turns a MapContent description into Google Maps
 * state through a MapController: camera placement, markers, polylines, polygons, map padding, view
 * margins and floating buttons. applyMapContent performs the full pass, and initMap reaches it
 * only after a permission check. The public load, bound and select methods later apply single
 * actions on top of that pass. Bitmap loading and polyline drawing run in IO coroutines, and their
 * results reach the map on Dispatchers.Main. mapHolder must be set before most calls because
 * several paths use !!, and overlays, overlayShapes, bitmapCache and the holder's selectedMarkerId
 * carry drawn state from one call to the next.
 */
package com.garnelor.jallelor.view

import app.geo.GeoPoint
import app.image.ImageUtils
import app.chart.MapMarkerClusterAction
import app.chart.MarkerBitmapLoader
import app.chart.PolylineClearer
import app.chart.PolylineRefresher
import app.marker.MapMarkerOverlay
import com.garnelor.jallelor.model.Dimension
import kotlin.jvm.internal.Ref
import app.map.FloatingButtonsUpdate
import app.map.MapController
import app.map.MarkerInfo
import app.map.PolygonClickListener
import app.map.PolylineOverlay
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Rect
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import java.util.concurrent.ConcurrentHashMap
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Polygon
import com.garnelor.jallelor.R
import com.garnelor.jallelor.model.BaseView
import com.garnelor.jallelor.model.Bound
import com.garnelor.jallelor.model.MapContent
import com.garnelor.jallelor.model.MapFloatingButton
import com.garnelor.jallelor.model.MapMarker
import com.garnelor.jallelor.model.MapPolygon
import com.garnelor.jallelor.model.MapPolyline
import com.garnelor.jallelor.model.OnClickEvent
import com.garnelor.jallelor.model.Zoom
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.jallelor.ui.ClickListener
import app.jallelor.ui.JalleLorBaseFragment
import app.jallelor.ui.ScreenUtils

class JalleLorMapView : ConstraintLayout {

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    var mapMovedByUser: Boolean = false
    lateinit var mListener: JalleLorBaseFragment
    /**
     * Gate for applyMapContent: until this is true, a full apply, including one started from
     * initMap, returns without touching the map.
     */
    var contentReady: Boolean = false
    /**
     * False until the first applyMapContent finishes; moveCameraToZoom uses it to pick between
     * recentering, an explicit zoom and the initial default placement.
     */
    private var mapLoaded: Boolean = false
    var mapHolder: MapController? = null
    var bound: Bound? = null
    val TAG = "SduMap"
    /**
     * Zoom last confirmed by a moveCameraToCenter callback; it starts at the same 18.7 default
     * that moveCameraToZoom falls back to, and getMapBoundData reports it.
     */
    var zoomLevel: Double = 18.7
    /**
     * Null whenever there is no holder or no map yet.
     */
    val cameraTarget get() = mapHolder?.map?.cameraPosition?.target
    /**
     * Target of the last camera move requested through moveCameraToZoom.
     */
    private var currentCenter: GeoPoint = GeoPoint(0.0, 0.0)
    /**
     * Fallback center used when a zoom request has no center; (0, 0) is used when this is null
     * too.
     */
    var defaultCenter: GeoPoint? = null
    lateinit var mMapContent: MapContent
    /**
     * Polylines currently drawn; applyMapContent and removeOverlays remove them from the map and
     * drop them from this list.
     */
    val overlays = ArrayList<PolylineOverlay>()
    /**
     * Polygons from drawPolygons, kept so clearOverlayShapes can remove them before the next draw.
     */
    private val overlayShapes = ArrayList<Polygon>()
    /**
     * Concurrent map because loadScaledBitmap runs from several IO coroutines at once; keys
     * combine the image reference with the requested size.
     */
    private val bitmapCache = ConcurrentHashMap<String, Bitmap>()

    companion object {
        const val UNSET = 0
    }


    // Decodes an encoded polyline string into points with 1e-5 degree precision
    private fun decodePolyline(encoded: String): ArrayList<GeoPoint> {
        val points = arrayListOf<GeoPoint>()
        var index = 0
        val len = encoded.length
        // Running totals in units of 1e-5 degrees; each decoded value is a delta added to them.
        var lat = 0
        var lng = 0
        var result: Int

        try {
            while (index < len) {
                var shift = 0
                result = 0

                while (true) {
                    // Each character minus 63 gives six bits: the low five are data placed at an
                    // increasing shift, and 0x20 means another chunk follows. For example, 'A'
                    // (65) gives 2, which ends the value at once with result 2.
                    val b = encoded[index++].code - 63
                    result = result or (b and 0x1F shl shift)
                    shift += 5
                    if (b < 0x20) break
                }

                // The low bit carries the sign: result 2 gives +1, and result 1 ('@') gives
                // (0).inv() = -1, so each delta is a whole number of 1e-5 degree steps.
                val dlat = if (result and 1 != 0) (result shr 1).inv() else result shr 1
                lat += dlat

                shift = 0
                result = 0

                while (true) {
                    val b = encoded[index++].code - 63
                    result = result or (b and 0x1F shl shift)
                    shift += 5
                    if (b < 0x20) break
                }

                val dlng = if (result and 1 != 0) (result shr 1).inv() else result shr 1
                lng += dlng

                // Two successive deltas of +1 give lat 2, that is a point at 0.00002 degrees.
                points.add(GeoPoint(lat / 1E5, lng / 1E5))
            }
        } catch (ex: Exception) {
            ex.message
        }
        return points
    }

    /**
     * Inflates the map layout directly into this view, so its children belong to this
     * ConstraintLayout.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.drm_functional_screen_map_view, this, true)
    }

    internal suspend fun loadScaledBitmap(
        mapContext: String,
        width: Float,
        height: Float
    ): Bitmap? {
        // The same image at a different size is cached separately, e.g. "pin:24.0:24.0" and
        // "pin:32.0:32.0".
        val key = "$mapContext:$width:$height"
        bitmapCache[key]?.let { return it }

        // Sizes arrive in dp; at a density of 2.0, 24 dp rounds to 48 px.
        val widthPx = Math.round(
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                width,
                context.resources.displayMetrics
            )
        )

        val heightPx = Math.round(
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                height,
                context.resources.displayMetrics
            )
        )

        // A failed load yields null, and nothing is cached, so a later call tries again.
        val bitmap = ScreenUtils.loadBitmap(context, mapContext) ?: return null
        // With no usable size (callers pass 0 when a marker has no dimension), the bitmap is
        // returned at its own size and is not cached.
        if (widthPx <= 0 || heightPx <= 0) return bitmap

        return Bitmap.createScaledBitmap(bitmap, widthPx, heightPx, true)
            .also { bitmapCache[key] = it }
    }

    /**
     * Decodes the encoded paths off the main thread and draws them as polylines, passing each list
     * entry as the last drawPolyline argument; applyMapContent passes at most one path per call.
     */
    internal suspend fun drawEncodedPaths(
        list: List<String>,
        colorCode: String?,
        mapContext: String,
        width: Double?,
        type: Int,
        markerContext: String?
    ) {
        for (chunk in list) {
            val points = ArrayList<GeoPoint>()
            for (polyline in list) {
                points.addAll(decodePolyline(polyline))
            }
            // Drawing must happen on the main thread; each overlay returned is added to overlays
            // so a later apply can remove it, and nothing is drawn while mapHolder is null.
            withContext(Dispatchers.Main) {
                mapHolder?.drawPolyline(
                    points,
                    colorCode,
                    mapContext,
                    width,
                    type,
                    markerContext,
                    chunk
                )?.let { overlays.add(it) }
            }
        }
    }

    /**
     * Returns an empty string for each corner while no bound has been set.
     */
    fun getMapBoundData(): HashMap<String, Any> {
        return hashMapOf<String, Any>(
            "northEast" to (bound?.northEast ?: ""),
            "southWest" to (bound?.southWest ?: ""),
            "zoomLevel" to zoomLevel
        )
    }

    /**
     * Removes every polygon drawn by the last apply from the map.
     */
    private fun clearOverlayShapes() {
        for (shape in overlayShapes) {
            shape.remove()
        }
        overlayShapes.clear()
    }

    /**
     * Picks the icon and size for a marker, loads the bitmap in an IO coroutine and hands it to
     * the map on the main thread; isCompleteData selects the selected-state icon.
     */
    private fun addMarker(marker: MapMarker, isCompleteData: Boolean) {
        // An icon object's URL takes precedence over the plain iconUrl field.
        var iconUrl = if(marker.icon?.url != null) marker.icon?.url else marker.iconUrl
        var dimension = if(marker.icon?.dimension != null) marker.icon?.dimension else marker.dimension

        if (isCompleteData) {
            // When drawn selected, the selected icon's URL is used if present, then
            // selectedIconUrl, and otherwise the normal icon stays.
            iconUrl = if ((if(marker.selectedIcon?.url != null) marker.selectedIcon?.url else marker.selectedIconUrl) != null) { if(marker.selectedIcon?.url != null) marker.selectedIcon?.url else marker.selectedIconUrl
            } else iconUrl
            dimension = if(marker.selectedIcon?.dimension != null) marker.selectedIcon?.dimension else marker.selectedDimension ?: dimension
        }
        // A marker with no icon URL at all is not drawn.
        iconUrl?.let {
            CoroutineScope(Dispatchers.IO).launch {
                // A map that asks for clustering draws each marker as an overlay carrying its
                // icon's own z-index, rotation and anchor (the selected icon's when selected).
                // As in MapController.addMarker, a draw that no longer matches the selection is dropped.
                if (mMapContent.cluster != null) {
                    val overlay = Ref.ObjectRef<MapMarkerOverlay?>()
                    MarkerBitmapLoader(Ref.ObjectRef<Dimension?>().apply { element = dimension }, this@JalleLorMapView, it, marker, isCompleteData, overlay).load()
                    overlay.element?.let { o -> withContext(Dispatchers.Main) { if (isCompleteData == (mapHolder?.selectedMarkerId == marker.id)) MapMarkerClusterAction(Ref.ObjectRef(), Ref.IntRef(), this@JalleLorMapView, o, marker).perform(this) } }
                    return@launch
                }
                // A missing dimension becomes 0 x 0, so loadScaledBitmap returns the image
                // unscaled.
                val bitmap = loadScaledBitmap(
                    it,
                    dimension?.width?.toFloat() ?: 0f,
                    dimension?.height?.toFloat() ?: 0f
                )
                // The map is touched only on the main thread; a null bitmap is passed on as it is.
                withContext(Dispatchers.Main) {
                    mapHolder?.addMarker(marker, bitmap, isCompleteData)
                }
            }
        }
    }

    /**
     * Adds only the markers the map does not already hold; markers that are already shown are not
     * redrawn.
     */
    private fun updateMarkers(markers: List<MapMarker>, currentBottomSheetItem: MarkerInfo?) {

        val seenIds = HashSet<String>()

        val uniqueMarkers = ArrayList<MapMarker>()

        // Duplicate ids keep only their first occurrence; for [a, b, a] only the first a is kept.
        for (marker in markers) {
            val id = marker.id
            if (!seenIds.contains(id)) {
                uniqueMarkers.add(marker)
                seenIds.add(id)
            }
        }

        for (marker in uniqueMarkers.toList()) {
            // With no mapHolder the comparison is null == false, which is false, so nothing is
            // added.
            if (mapHolder?.markers?.containsKey(marker.id) == false) {
                if (currentBottomSheetItem != null && currentBottomSheetItem.mapMarker.id == marker.id) {
                    addMarker(marker, true)
                } else {
                    addMarker(marker, false)
                }
            }
        }
    }

    /**
     * Decodes each polygon's encoded outline and draws it through mapHolder, then installs one
     * click listener for the whole set if any polygon has a click event.
     */
    private fun drawPolygons(polygons: List<MapPolygon>) {
        var hasClickListener = false
        if (polygons.isNotEmpty()) {
            for (polygon in polygons) {
                val events = polygon.events
                if (!events.isNullOrEmpty()) {
                    // The break leaves only the event loop; the outer loop keeps going, but the
                    // flag is already set for the whole set.
                    for (event in events) {
                        if (event is OnClickEvent) { hasClickListener = true; break
                        }
                    }
                }
            }
        }
        if (polygons.isNotEmpty()) {
            for (polygon in polygons) {
                val polygonContext = polygon.polygonPath
                // polygonPath takes precedence and is drawn without holes; only polygons without
                // it use path plus holes.
                val shape: Polygon? = if (!polygonContext.isNullOrEmpty()) {
                    val normalizedPolygonPoints = ArrayList<LatLng>()
                    val polygonPath = polygon.polygonPath
                    if (polygonPath != null) {
                        for (point in decodePolyline(polygonPath)) {
                            normalizedPolygonPoints.add(
                                LatLng(point.latitude, point.longitude)
                            )
                        }
                    }
                    // Stroke width is converted from dp and rounded, e.g. 2 dp at density 3.0
                    // becomes 6.0.
                    mapHolder?.let {
                        it.drawPolygon(
                            normalizedPolygonPoints,
                            null,
                            polygon.strokeColor,
                            Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,polygon.strokeWidth.toFloat(),context.resources.displayMetrics)).toDouble(),
                            polygon.fillColor,
                            polygon.zIndex,
                            polygon.id,
                            hasClickListener
                        )
                    }
                } else {
                    val path = ArrayList<LatLng>()
                    val polygonPath = polygon.path
                    if (polygonPath != null) {
                        for (point in decodePolyline(polygonPath)) {
                            path.add(LatLng(point.latitude, point.longitude))
                        }
                    }
                    // Each hole is decoded on its own into a separate ring.
                    val holes = ArrayList<List<LatLng>>()
                    val polygonHoles = polygon.holes
                    if (polygonHoles != null) {
                        for (hole in polygonHoles) {
                            val holePath = ArrayList<LatLng>()
                            for (point in decodePolyline(hole)) {
                                holePath.add(LatLng(point.latitude, point.longitude))
                            }
                            holes.add(holePath)
                        }
                    }
                    mapHolder?.let {
                        it.drawPolygon(
                            path,
                            holes,
                            polygon.strokeColor,
                            Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,polygon.strokeWidth.toFloat(),context.resources.displayMetrics)).toDouble(),
                            polygon.fillColor,
                            polygon.zIndex,
                            polygon.id,
                            hasClickListener
                        )
                    }
                }
                // Shapes are kept only when drawPolygon returns one, so clearOverlayShapes can
                // remove them later.
                shape?.let { overlayShapes.add(it) }
            }
        }
        // The listener receives the full polygon list, so it can match a tap against any polygon
        // in it.
        if (hasClickListener) {
            val holder = mapHolder
            if (holder != null) {
                val clickListener = PolygonClickListener(polygons, mListener, context)
                holder.map.setOnPolygonClickListener(clickListener)
            }
        }
    }



    /**
     * Does nothing until mMapContent is assigned; the content is applied only when the permission
     * check reports true, and a refusal leaves the map unchanged.
     */
    fun initMap() {
        if (::mMapContent.isInitialized) {
            ScreenUtils.checkPermission(context, object: ClickListener {
                override fun onTrue() {
                    applyMapContent()
                }
                override fun onFalse() {
                }

            }, 3)
        }
    }

    /**
     * Each removal is switched to the main thread; the list itself is updated in the caller's
     * context afterwards.
     */
    suspend fun removeOverlays(itemsToRemove: ArrayList<PolylineOverlay>) {
        for (overlay in itemsToRemove) {
            withContext(Dispatchers.Main) { overlay.remove() }
        }
        overlays.removeAll(itemsToRemove)
    }

    /**
     * Fits the camera to the rectangle spanned by the bound's two corners, applying the bound's dp
     * padding as map padding.
     */
    private fun moveCameraToBounds(bound: Bound?, animate: Boolean) {
        if (bound != null) {
            var rect = Rect(0, 0, 0, 0)
            val padding = bound.padding
            // Padding needs at least four entries, taken as left, top, right, bottom; with fewer
            // the padding is zero.
            if (padding != null && padding.size > 3) {
                rect = Rect(
                    ImageUtils.dpToPx(padding[0].toFloat(), context),
                    ImageUtils.dpToPx(padding[1].toFloat(), context),
                    ImageUtils.dpToPx(padding[2].toFloat(), context),
                    ImageUtils.dpToPx(padding[3].toFloat(), context)
                )
            }
            // The bound is stored even when the camera cannot move yet, so getMapBoundData reports
            // it.
            this.bound = bound
            // Bounds fitting needs a laid-out view, so nothing moves while width or height is 0.
            if (width > 0 && height > 0) {
                val holder = mapHolder
                if (holder != null) {
                    val points = ArrayList<GeoPoint>()
                    points.add(GeoPoint(bound.northEast.lat, bound.northEast.lng))
                    points.add(GeoPoint(bound.southWest.lat, bound.southWest.lng))
                    if (holder.isAdded) {
                        val builder = LatLngBounds.Builder()
                        for (point in points) {
                            builder.include(LatLng(point.latitude, point.longitude))
                        }
                        val bounds = builder.build()
                        val map = holder.map
                        if (map != null) {
                            map.setPadding(rect.left, rect.top, rect.right, rect.bottom)
                            // Edge padding is 0 here because the padding was already set on the
                            // map itself.
                            val cameraUpdate = CameraUpdateFactory.newLatLngBounds(bounds, 0)
                            if (animate) {
                                holder.map.animateCamera(cameraUpdate)
                            } else {
                                holder.map.moveCamera(cameraUpdate)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Moves the camera to a zoom request; with a loaded map and an unchanged zoom, only the center
     * changes, and that change is always animated.
     */
    private fun moveCameraToZoom(zoom: Zoom?, animate: Boolean) {
        // An absent zoom counts as 18.7: with zoomLevel 18.7, a loaded map and a null zoom, the
        // camera animates to defaultCenter.
        if (mapLoaded && zoomLevel == (zoom?.zoomLevel?:18.7)) {
            val newCenter = zoom?.center?.let { GeoPoint(it.lat, it.lng) } ?: defaultCenter ?: GeoPoint(0.0, 0.0)
            currentCenter = newCenter
            val map = mapHolder!!.map
            val latLng = LatLng(newCenter.latitude, newCenter.longitude)
            // Animates the camera to the new target
            map.animateCamera(CameraUpdateFactory.newLatLng(latLng))
        } else {
            // zoomLevel is updated only in the completion callback, so it tracks the zoom the map
            // actually applied.
            if (zoom != null) {
                currentCenter = GeoPoint(zoom.center.lat,zoom.center.lng)
                mapHolder!!.moveCameraToCenter(currentCenter, zoom.zoomLevel, animate) {
                    zoomLevel = zoom.zoomLevel.toDouble()
                }
            } else if (!mapLoaded) {
                // Initial placement before the first apply, using the default center and 18.7;
                // once the map is loaded, a null zoom at a different zoomLevel moves nothing.
                currentCenter = defaultCenter ?: GeoPoint(0.0, 0.0)
                mapHolder!!.moveCameraToCenter(currentCenter, 18.7, animate) {
                    zoomLevel = 18.7
                }
            }
        }
    }

    /**
     * The full pass: layout, camera, markers, polylines, polygons and floating buttons in that
     * order; mapHolder must be set because several steps use !!.
     */
    internal fun applyMapContent() {
        // Returns before mapLoaded is set, so a skipped call leaves the first-load camera
        // behaviour in place.
        if (!contentReady) {
            return
        }
        // Layout runs first so that map padding is set before the camera moves.
        applyLayout(mMapContent)
        mMapContent.animate
        // A bound takes precedence over zoom; both first moves are made without animation.
        if(mMapContent.bound != null){
            moveCameraToBounds(mMapContent.bound,false)
        } else {
            moveCameraToZoom(mMapContent.zoom,false)
        }
        // A null or empty list removes every marker; otherwise markers missing from the new list
        // go, and new ones are added unselected.
        if (mMapContent.markers == null || mMapContent.markers?.isEmpty() == true) {
            mapHolder!!.removeMarkers()
        } else {
            val markers = mMapContent.markers
            if (markers != null) {
                mapHolder!!.removeMarkersNotIn(markers)
                updateMarkers(markers, null)
            }
        }
        // Existing polylines are removed synchronously before the redraw starts, so the old and
        // new sets are never drawn together.
        for (overlay in overlays) {
            overlay.remove()
        }
        overlays.clear()
        val polylines = mMapContent.polylines
        if (polylines != null) {
            // Polylines are drawn one after another in a single IO coroutine, so this method
            // returns before they appear.
            CoroutineScope(Dispatchers.IO).launch {
                for (polyline in polylines) {
                    drawEncodedPaths(
                        listOfNotNull(polyline.path),
                        polyline.color,
                        polyline.id,
                        polyline.thickness,
                        polyline.zIndex,
                        polyline.style
                    )
                }
            }
        }
        // Polygons are always cleared, even when the new content has none.
        clearOverlayShapes()
        if(mMapContent.polygons != null) {
            drawPolygons(mMapContent.polygons!!)
        }
        // The flag is true when there are no floating buttons, with an empty list sent in place of
        // null.
        mListener.updateFloatingButtons(FloatingButtonsUpdate(mMapContent.floatingButtons?:ArrayList<MapFloatingButton>(), mMapContent.floatingButtons == null || mMapContent.floatingButtons!!.isEmpty()))
        // Set only here, after the first full apply, which switches moveCameraToZoom to its loaded
        // behaviour.
        mapLoaded = true
        // Queries six UI settings flags in turn; the results are not used
        val uiSettings = mapHolder!!.map.uiSettings
        uiSettings.isMyLocationButtonEnabled
        uiSettings.isCompassEnabled
        uiSettings.isZoomGesturesEnabled
        uiSettings.isScrollGesturesEnabled
        uiSettings.isRotateGesturesEnabled
        uiSettings.isTiltGesturesEnabled
        mMapContent.showCurrentLocation
        mMapContent.padding
    }

    /**
     * Applies dp padding to the map and dp margins to this view, each as left, top, right, bottom.
     */
    private fun applyLayout(mapContent: BaseView) {
        // Map padding changes only with four or more entries; otherwise the previous padding
        // stays.
        if(mapContent.padding != null && mapContent.padding!!.size >= 4) {
            val holder = mapHolder!!
            val padding = ImageUtils.dpToPx(mapContent.padding!![0].toFloat(), context)
            val paddingTop = ImageUtils.dpToPx(mapContent.padding!![1].toFloat(), context)
            val paddingRight = ImageUtils.dpToPx(mapContent.padding!![2].toFloat(), context)
            val paddingBottom = ImageUtils.dpToPx(mapContent.padding!![3].toFloat(), context)
            holder.map.setPadding(padding, paddingTop, paddingRight, paddingBottom)
        }
        // Margins are reset to zero when missing or shorter than four, unlike the padding.
        if(mapContent.margin != null) {
            if (mapContent.margin!!.size >= 4) {
                // The cast requires this view to sit in a ConstraintLayout parent.
                val params = layoutParams as ConstraintLayout.LayoutParams
                val left = ImageUtils.dpToPx(mapContent.margin!![0].toFloat(), context)
                val top = ImageUtils.dpToPx(mapContent.margin!![1].toFloat(), context)
                val right = ImageUtils.dpToPx(mapContent.margin!![2].toFloat(), context)
                val bottom = ImageUtils.dpToPx(mapContent.margin!![3].toFloat(), context)
                params.setMargins(left, top, right, bottom)
            } else {
                val params = layoutParams as ConstraintLayout.LayoutParams
                params.setMargins(0, 0, 0, 0)
            }
        } else {
            val params = layoutParams as ConstraintLayout.LayoutParams
            params.setMargins(0, 0, 0, 0)
        }
    }

    /**
     * Changes only the tilt, keeping target, zoom and bearing; nothing happens without a map.
     */
    fun setTiltAngle(tiltAngle: Double) {
        val map = mapHolder?.map ?: return
        val position = CameraPosition(
            map.cameraPosition.target,
            map.cameraPosition.zoom,
            tiltAngle.toFloat(),
            map.cameraPosition.bearing
        )
        // Animates the camera to the new camera position
        map.animateCamera(CameraUpdateFactory.newCameraPosition(position))
    }

    /** The load-markers action: clears the markers, adds [markers] to them, or replaces them by [markers]. */
    fun loadMarkers(markers: List<MapMarker>?, clear: Boolean, append: Boolean) {
        // Nothing happens without a holder.
        val holder = mapHolder ?: return
        if (clear) holder.removeMarkers()
        if (markers == null) return
        if (!append) holder.removeMarkersNotIn(markers)
        // The currently selected marker's entry is passed along, so a newly added marker with that
        // id is drawn selected.
        updateMarkers(markers, holder.selectedMarkerId?.let { holder.markers[it] })
    }

    /**
     * The load-polylines action: the drawn polylines give way to [polylines] through
     * PolylineRefresher (unchanged ones stay); an empty list clears them.
     */
    fun loadPolylines(polylines: List<MapPolyline>?, clear: Boolean) {
        // Clearing happens synchronously, before the refresh is started on IO; with a null list
        // the map stays cleared.
        if (clear) PolylineClearer(this).clear()
        polylines ?: return
        CoroutineScope(Dispatchers.IO).launch { PolylineRefresher(this@JalleLorMapView, polylines).refresh() }
    }

    /** The load-polygons action: the drawn polygons give way to [polygons]. */
    fun loadPolygons(polygons: List<MapPolygon>?, clear: Boolean) {
        // With clear false and a null list, the drawn polygons stay as they are.
        if (clear || polygons != null) clearOverlayShapes()
        polygons?.let { drawPolygons(it) }
    }

    /** The bound-map action: fits the camera to [bound], or else moves it to [zoom]. */
    fun boundMap(bound: Bound?, zoom: Zoom?, animate: Boolean) {
        // Once the map is loaded, a null bound and a null zoom recenter to defaultCenter only if
        // zoomLevel is still 18.7; otherwise the camera does not move.
        if (bound != null) moveCameraToBounds(bound, animate) else moveCameraToZoom(zoom, animate)
    }

    fun setTrafficEnabled(enabled: Boolean) {
        mapHolder?.map?.isTrafficEnabled = enabled
    }

    /** A marker tap: [marker] is drawn selected, the one selected before it unselected again. */
    fun selectMarker(marker: MapMarker) {
        // before is null when the tapped marker is already selected, so it is only redrawn as
        // selected.
        val holder = mapHolder ?: return
        val before = holder.selectedMarkerId?.takeIf { it != marker.id }?.let { holder.markers[it] }
        // The id is set before either redraw, so the clustered path's check (selected state equal
        // to being the selected id) passes for both draws.
        holder.selectedMarkerId = marker.id
        before?.let { addMarker(it.mapMarker, false) }
        addMarker(marker, true)
    }

    /** The deselect-markers action: the selected marker is drawn unselected again. */
    fun deselectMarkers() {
        // Nothing happens when no marker is selected or its entry is no longer held.
        val holder = mapHolder ?: return
        val selected = holder.selectedMarkerId?.let { holder.markers[it] } ?: return
        // The id is cleared first, so the redraw with isCompleteData false matches the selection
        // state.
        holder.selectedMarkerId = null
        addMarker(selected.mapMarker, false)
    }
}
