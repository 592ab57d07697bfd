/*
 * Receives binder callbacks from the Google Play services map library and routes each one to the
 * app object wrapped in the instance. A constructor fixes two things: the interface descriptor
 * passed to BaseBinderStub, and listenerType. dispatchTransaction switches on listenerType and
 * then on the transaction code. It reads the arguments from the incoming parcel, calls the wrapped
 * object and writes a reply. The map-ready branch builds the map state on a MapController. That
 * state is the map wrapper, marker collections, cluster manager, cluster renderer and camera
 * callback refs. This branch also registers further instances of this class for camera move, move
 * start, camera idle and map click, so those later callbacks come back through the same method.
 * The camera and click branches read that controller state and skip their work while the relevant
 * field is still null.
 */
package app.maps.listener

import app.chart.IdleEventForwarder
import app.chart.MapEventListener
import app.chart.MapViewRefs
import app.checks.NullChecks
import app.common.StatusExceptions
import app.compat.ContextExecutors
import app.dynamic.WrappedObject
import app.errors.WrappedRemoteException
import app.jallelor.ui.BaseJalleLorPresenter
import app.jallelor.ui.ScreenUtils
import app.geo.GeoPoint
import app.handlers.ClusterClickHandler
import app.image.cache.ActionRunnable
import app.image.cache.AppHolder
import app.image.strategy.ClientHolder
import app.info.InfoWindowHandler
import app.map.BitmapMarkerTarget
import app.map.ClusterRenderer
import app.map.MapContext
import app.map.MapController
import app.map.MapOverlayState
import app.maps.camera.CameraUpdates
import app.maps.cluster.ClusterTask
import app.maps.cluster.algo.CachingAlgorithm
import app.maps.cluster.algo.DistanceClusterAlgorithm
import app.maps.cluster.algo.GridClusterAlgorithm
import app.maps.cluster.algo.ScreenAlgorithmAdapter
import app.maps.delegate.GoogleMapDelegateProxy
import app.maps.delegate.UiSettingsDelegateProxy
import app.maps.internal.BaseBinderStub
import app.maps.internal.MarkerDelegateStub
import app.maps.internal.ParcelUtils
import app.maps.internal.PolygonDelegate
import app.maps.internal.PolygonDelegateProxy
import app.maps.internal.PolylineDelegate
import app.maps.internal.PolylineDelegateProxy
import app.maps.markers.MarkerCollection
import app.maps.model.MapMarkerHandle
import app.maps.render.DefaultMarkerRenderer
import app.media.CacheWriter
import app.media.CameraMoveStartedListener
import app.state.ProgressState
import app.util.AppHelper
import app.workmanager.database.TypedWrapper

import android.os.Parcel
import android.os.RemoteException

import com.google.android.gms.internal.measurement.Z0_2
import com.google.android.gms.maps.model.LatLng
import com.garnelor.jallelor.model.Bound
import com.garnelor.jallelor.model.MapPolygon
import com.garnelor.jallelor.model.MapPolyline

import java.util.HashMap
import java.util.Timer
import java.util.concurrent.locks.ReentrantReadWriteLock

import kotlin.jvm.internal.Ref

class MapCallbackStub : BaseBinderStub {

    /**
     * Selects the branch in dispatchTransaction. It is set once by the constructor and pairs with
     * the descriptor string that constructor passes to the base class.
     */
    val listenerType: Int
    /**
     * The wrapped callback target. Each branch casts it back to the type its constructor accepted,
     * so the listenerType and this field must always be set together.
     */
    val listener: Any

    /**
     * Each constructor binds one listener type to its interface descriptor and a fixed
     * listenerType value. The trailing 0 goes to BaseBinderStub unchanged in every case.
     */
    constructor(listener: CacheWriter) : super("com.google.android.gms.maps.internal.IOnCameraMoveListener", 0) {
        listenerType = 10
        this.listener = listener
    }

    constructor(listener: CameraMoveStartedListener) : super("com.google.android.gms.maps.internal.IOnCameraMoveStartedListener", 0) {
        listenerType = 9
        this.listener = listener
    }

    constructor(listener: CancelableCallback) : super("com.google.android.gms.maps.internal.ICancelableCallback", 0) {
        listenerType = 0
        this.listener = listener
    }

    constructor(listener: CustomInfoWindowAdapter) : super("com.google.android.gms.maps.internal.IInfoWindowAdapter", 0) {
        listenerType = 6
        this.listener = listener
    }

    constructor(listener: InfoWindowClickListener) : super("com.google.android.gms.maps.internal.IOnInfoWindowClickListener", 0) {
        listenerType = 4
        this.listener = listener
    }

    constructor(listener: InfoWindowLongClickListener) : super("com.google.android.gms.maps.internal.IOnInfoWindowLongClickListener", 0) {
        listenerType = 5
        this.listener = listener
    }

    constructor(listener: MarkerClickListener) : super("com.google.android.gms.maps.internal.IOnMarkerClickListener", 0) {
        listenerType = 2
        this.listener = listener
    }

    /**
     * With only a MapContext the instance handles polyline clicks as listenerType 8. Adding the
     * Byte selects polygon handling as type 7.
     */
    constructor(listener: MapContext) : super("com.google.android.gms.maps.internal.IOnPolylineClickListener", 0) {
        listenerType = 8
        this.listener = listener
    }

    // The extra parameter only selects the polygon variant of the shape listener.
    constructor(listener: MapContext, polygonTag: Byte) : super("com.google.android.gms.maps.internal.IOnPolygonClickListener", 0) {
        listenerType = 7
        this.listener = listener
    }

    /**
     * The MapController variant receives the map-ready callback. That branch does most of the
     * setup the other branches later depend on.
     */
    constructor(listener: MapController) : super("com.google.android.gms.maps.internal.IOnMapReadyCallback", 0) {
        listenerType = 1
        this.listener = listener
    }

    constructor(listener: TypedWrapper) : super("com.google.android.gms.maps.internal.IOnCameraIdleListener", 0) {
        listenerType = 11
        this.listener = listener
    }

    constructor(listener: ActionRunnable) : super("com.google.android.gms.maps.internal.IOnMarkerDragListener", 0) {
        listenerType = 3
        this.listener = listener
    }

    constructor(listener: AppHolder) : super("com.google.android.gms.maps.internal.IOnMapClickListener", 0) {
        listenerType = 12
        this.listener = listener
    }

    /**
     * Returns true once a callback for a known code has been handled and the reply written.
     * Returns false when the code is not one this listener type understands, so the caller can
     * treat the transaction as unhandled.
     */
    override fun dispatchTransaction(code: Int, data: Parcel, reply: Parcel): Boolean {
        when (listenerType) {
            // Code 1 calls onFinish and code 2 calls onCancel. Any other code returns false before
            // a reply is written.
            0 -> { // ICancelableCallback
                val callback = this.listener as CancelableCallback
                when (code) {
                    1 -> callback.onFinish()
                    2 -> callback.onCancel()
                    else -> return false
                }
                // The no-exception header must be written before any result in the reply parcel,
                // and this branch has no result to add.
                reply.writeNoException()
                return true
            }
            // Only code 1 is handled. It turns the raw map delegate binder into the app's map
            // objects, applies the configured options and installs every follow-up listener.
            1 -> { // IOnMapReadyCallback
                if (code == 1) {
                    // A null binder yields a null delegate instead of a proxy. queryLocalInterface
                    // returns the in-process object when the binder is local, and otherwise a
                    // proxy is created around the remote binder.
                    val binder = data.readStrongBinder()
                    val mapDelegateProxy = if (binder == null) null else {
                        val localInterface = binder.queryLocalInterface("com.google.android.gms.maps.internal.IGoogleMapDelegate")
                        if (localInterface is GoogleMapDelegateProxy) localInterface else GoogleMapDelegateProxy(binder, "com.google.android.gms.maps.internal.IGoogleMapDelegate", 0)
                    }
                    // The wrapper is stored on the controller first, because later steps in this
                    // branch read controller.googleMap instead of the local variable.
                    val googleMap = Z0_2(mapDelegateProxy)
                    val controller = this.listener as MapController
                    controller.googleMap = googleMap
                    // The marker manager is built from the map, and the controller's
                    // MarkerCollection is built from that manager, so the order matters.
                    val markerManager = ActionRunnable(googleMap)
                    controller.markerManager = markerManager
                    controller.markerCollection = MarkerCollection(markerManager)

                    // u receives true only if myLocationEnabled is on and at least one location
                    // permission check returns 0. For example, option on, fine permission nonzero
                    // and coarse permission 0 gives u(true). Option off always gives u(false),
                    // whatever the permissions are.
                    if (controller.mapOptions.myLocationEnabled) {
                        if (ContextExecutors.checkPermission(
                                controller.getContext(),
                                "android.permission.ACCESS_FINE_LOCATION"
                            ) != 0 && ContextExecutors.checkPermission(
                                controller.getContext(),
                                "android.permission.ACCESS_COARSE_LOCATION"
                            ) != 0
                        ) {
                            googleMap.u(false)
                        } else {
                            googleMap.u(true)
                        }
                    } else {
                        googleMap.u(false)
                    }

                    // Each UI setting is sent as its own call on the settings delegate.
                    val locationButtonSettings = googleMap.n()
                    // Kept for the direct map delegate calls with codes 41 and 20 further down.
                    val mapDelegate = googleMap.v as GoogleMapDelegateProxy
                    // Booleans cross the binder as int 1 or 0 in the request parcel, as with the
                    // compass, gesture and toolbar values below.
                    val locationButton = if (controller.mapOptions.myLocationButtonEnabled) 1 else 0
                    try {
                        // Any RemoteException is rethrown as WrappedRemoteException with 5, so the
                        // transport failure ends the whole map-ready handling.
                        val delegate = locationButtonSettings.value as UiSettingsDelegateProxy
                        val request = delegate.obtainRequest()
                        request.writeInt(locationButton)
                        delegate.transactOneWay(request, 3)
                    } catch (e: RemoteException) {
                        throw WrappedRemoteException(5, e)
                    }
                    val compassSettings = googleMap.n()
                    val compass = if (controller.mapOptions.compassEnabled) 1 else 0
                    try {
                        val delegate = compassSettings.value as UiSettingsDelegateProxy
                        val request = delegate.obtainRequest()
                        request.writeInt(compass)
                        delegate.transactOneWay(request, 2)
                    } catch (e: RemoteException) {
                        throw WrappedRemoteException(5, e)
                    }
                    val zoomGestureSettings = googleMap.n()
                    val zoomGestures = if (controller.mapOptions.zoomGesturesEnabled) 1 else 0
                    try {
                        val delegate = zoomGestureSettings.value as UiSettingsDelegateProxy
                        val request = delegate.obtainRequest()
                        request.writeInt(zoomGestures)
                        delegate.transactOneWay(request, 5)
                    } catch (e: RemoteException) {
                        throw WrappedRemoteException(5, e)
                    }
                    val zoomControlSettings = googleMap.n()
                    try {
                        val delegate = zoomControlSettings.value as UiSettingsDelegateProxy
                        val request = delegate.obtainRequest()
                        // The zoom-control call always sends 0 and does not read mapOptions.
                        request.writeInt(0)
                        delegate.transactOneWay(request, 1)
                    } catch (e: RemoteException) {
                        throw WrappedRemoteException(5, e)
                    }
                    val scrollGestureSettings = googleMap.n()
                    val scrollGestures = if (controller.mapOptions.scrollGesturesEnabled) 1 else 0
                    try {
                        val delegate = scrollGestureSettings.value as UiSettingsDelegateProxy
                        val request = delegate.obtainRequest()
                        request.writeInt(scrollGestures)
                        delegate.transactOneWay(request, 4)
                    } catch (e: RemoteException) {
                        throw WrappedRemoteException(5, e)
                    }
                    val rotateGestureSettings = googleMap.n()
                    val rotateGestures = if (controller.mapOptions.rotateGesturesEnabled) 1 else 0
                    try {
                        val delegate = rotateGestureSettings.value as UiSettingsDelegateProxy
                        val request = delegate.obtainRequest()
                        request.writeInt(rotateGestures)
                        delegate.transactOneWay(request, 7)
                    } catch (e: RemoteException) {
                        throw WrappedRemoteException(5, e)
                    }
                    val tiltGestureSettings = googleMap.n()
                    val tiltGestures = if (controller.mapOptions.tiltGesturesEnabled) 1 else 0
                    try {
                        val delegate = tiltGestureSettings.value as UiSettingsDelegateProxy
                        val request = delegate.obtainRequest()
                        request.writeInt(tiltGestures)
                        delegate.transactOneWay(request, 6)
                    } catch (e: RemoteException) {
                        throw WrappedRemoteException(5, e)
                    }
                    // The configured mapType is passed through to w unchanged.
                    googleMap.w(controller.mapOptions.mapType)
                    try {
                        val request = mapDelegate.obtainRequest()
                        request.writeInt(0)
                        mapDelegate.transactOneWay(request, 41)
                    } catch (e: RemoteException) {
                        throw WrappedRemoteException(5, e)
                    }
                    try {
                        val request = mapDelegate.obtainRequest()
                        request.writeInt(0)
                        // Unlike the one-way calls, this one waits for a reply. The int in the
                        // reply is read and the parcel recycled, so it goes back to the pool.
                        val response = mapDelegate.transactForReply(request, 20)
                        response.readInt()
                        response.recycle()
                    } catch (e: RemoteException) {
                        throw WrappedRemoteException(5, e)
                    }
                    val toolbarSettings = controller.googleMap.n()
                    try {
                        val delegate = toolbarSettings.value as UiSettingsDelegateProxy
                        val request = delegate.obtainRequest()
                        // The call with code 18 always sends 0 and does not read mapOptions.
                        request.writeInt(0)
                        delegate.transactOneWay(request, 18)
                    } catch (e: RemoteException) {
                        throw WrappedRemoteException(5, e)
                    }

                    val moveMap = controller.googleMap
                    // A new stub wrapping CacheWriter(controller, 6) is sent with code 97. The map
                    // then calls it back, and those callbacks land in the listenerType 10 branch
                    // of this method.
                    val cameraMoveListener = CacheWriter(controller, 6)
                    val moveDelegate = moveMap.v as GoogleMapDelegateProxy
                    try {
                        val stub = MapCallbackStub(cameraMoveListener)
                        val request = moveDelegate.obtainRequest()
                        ParcelUtils.writeStrongInterface(request, stub)
                        moveDelegate.transactOneWay(request, 97)
                    } catch (e: RemoteException) {
                        throw WrappedRemoteException(5, e)
                    }
                    val moveStartedMap = controller.googleMap
                    // The stub sent with code 96 wraps a CameraMoveStartedListener, so its calls
                    // arrive in the listenerType 9 branch.
                    val cameraMoveStartedListener = CameraMoveStartedListener(controller, 7)
                    val moveStartedDelegate = moveStartedMap.v as GoogleMapDelegateProxy
                    try {
                        val stub = MapCallbackStub(cameraMoveStartedListener)
                        val request = moveStartedDelegate.obtainRequest()
                        ParcelUtils.writeStrongInterface(request, stub)
                        moveStartedDelegate.transactOneWay(request, 96)
                    } catch (e: RemoteException) {
                        throw WrappedRemoteException(5, e)
                    }
                    val idleMap = controller.googleMap
                    // The stub sent with code 99 wraps a TypedWrapper around the controller, so
                    // its calls arrive in the listenerType 11 branch.
                    val cameraIdleListener = TypedWrapper(controller, 6)
                    val idleDelegate = idleMap.v as GoogleMapDelegateProxy
                    try {
                        val stub = MapCallbackStub(cameraIdleListener)
                        val request = idleDelegate.obtainRequest()
                        ParcelUtils.writeStrongInterface(request, stub)
                        idleDelegate.transactOneWay(request, 99)
                    } catch (e: RemoteException) {
                        throw WrappedRemoteException(5, e)
                    }

                    // A stored initialTarget moves the camera straight to that point at
                    // initialZoom through q. Without one, a zoom-only update is built and
                    // animated.
                    val initialTarget = controller.initialTarget
                    if (initialTarget != null) {
                        controller.googleMap.q(CameraUpdates.latLngZoom(initialTarget, controller.initialZoom))
                    } else {
                        val googleMap2 = controller.googleMap
                        // getActivity must be non-null at this point, because the screen density
                        // is read from its resources.
                        val dpi = controller.getActivity()!!.getResources()
                            .getDisplayMetrics().densityDpi
                        // The zoom is 8 for a densityDpi of exactly 160 or 240, and 10 for every
                        // other value. For example, 320 gives 10f and 240 gives 8f.
                        val zoom = when (dpi) {
                            160 -> 8f
                            240 -> 8f
                            else -> 10f
                        }
                        val update = try {
                            val factory = CameraUpdates.factoryDelegate
                            // Throws with the given message if the camera update factory delegate
                            // was never set up. checkNotNull below also rejects a null update from
                            // the reply.
                            StatusExceptions.checkInitialized(factory, "CameraUpdateFactory is not initialized")
                            val request = factory.obtainRequest()
                            request.writeFloat(zoom)
                            val response = factory.transactForReply(request, 4)
                            val wrapper = WrappedObject.asInterface(response.readStrongBinder())
                            response.recycle()
                            StatusExceptions.checkNotNull(wrapper)
                            wrapper
                        } catch (e: RemoteException) {
                            throw WrappedRemoteException(5, e)
                        }
                        // Animated camera move lasting 2000 ms, without a callback.
                        try {
                            val delegate = googleMap2.v as GoogleMapDelegateProxy
                            val request = delegate.obtainRequest()
                            ParcelUtils.writeStrongInterface(request, update)
                            request.writeInt(2000)
                            request.writeStrongBinder(null)
                            delegate.transactOneWay(request, 7)
                        } catch (e: RemoteException) {
                            throw WrappedRemoteException(5, e)
                        }
                    }

                    // Set before the view content is applied, so code reached from applyMapContent
                    // can see the map as ready.
                    controller.mapReady = true
                    
                    // With no map view attached, the timers, view listeners and pending rows are
                    // all skipped, but the cluster setup below still runs.
                    val mapViewRef = controller.mapView
                    if (mapViewRef != null) {
                        mapViewRef.contentReady = true
                        
                        // The two timers are held in Ref wrappers and given to MapViewRefs. The
                        // camera move branch later passes moveTimer to MapEventListener, and the
                        // idle branch passes idleTimer to IdleEventForwarder, so both always use
                        // these same Timer instances.
                        val moveTimer = Ref.ObjectRef<Timer>()
                        moveTimer.element = Timer()
                        val idleTimer = Ref.ObjectRef<Timer>()
                        idleTimer.element = Timer()
                        
                        // The screen listener is installed as marker, marker-click and shape
                        // listener. hasCustomMarkerListener is set on the holder so the default
                        // marker-click wiring further down can be skipped.
                        mapViewRef.mapHolder!!.markerListener = mapViewRef.mListener
                        
                        mapViewRef.mapHolder!!.cameraCallbacks = MapViewRefs(mapViewRef, idleTimer, moveTimer)
                        
                        val holder = mapViewRef.mapHolder!!
                        val screenListener = mapViewRef.mListener
                        holder.hasCustomMarkerListener = true
                        holder.markerCollection.markerClickListener = screenListener
                        mapViewRef.mapHolder!!.shapeListener = mapViewRef.mListener
                        
                        // Runs after all the listeners are in place, so content added here already
                        // has its click handling.
                        mapViewRef.applyMapContent()
                        
                        // Rows queued before the map was ready are now moved to the presenter's
                        // actionQueue. processNextAction is called after each single add.
                        val presenter = mapViewRef.mListener.getPresenter() as BaseJalleLorPresenter
                        val pending = presenter.pendingRows
                        for (action in pending) {
                            presenter.actionQueue.add(action)
                            presenter.processNextAction()
                        }
                        // The list is cleared only after the loop, so it is not changed while it
                        // is being iterated, and each pending row is queued once.
                        pending.clear()
                    }

                    // The cluster manager is built here with a distance based algorithm behind a cache and a screen adapter.
                    val context = controller.getContext()
                    val clusterMap = controller.googleMap
                    val clusterMarkerManager = controller.markerManager
                    // The cluster manager shares the controller's map and marker manager. It gets
                    // its own MarkerCollections for cluster markers and single markers, plus a
                    // read-write lock and an item cache.
                    val clusterManager = MapOverlayState(0)
                    clusterManager.lock = ReentrantReadWriteLock()
                    clusterManager.googleMap = clusterMap
                    clusterManager.markerManager = clusterMarkerManager
                    clusterManager.clusterMarkers = MarkerCollection(clusterMarkerManager)
                    clusterManager.markers = MarkerCollection(clusterMarkerManager)
                    clusterManager.renderer = DefaultMarkerRenderer(context, clusterMap, clusterManager)
                    val distanceAlgorithm = DistanceClusterAlgorithm()
                    val cachingAlgorithm = CachingAlgorithm(distanceAlgorithm)
                    // Items are clustered by DistanceClusterAlgorithm. CachingAlgorithm wraps it,
                    // and ScreenAlgorithmAdapter wraps the result.
                    clusterManager.algorithm = ScreenAlgorithmAdapter(cachingAlgorithm)
                    clusterManager.clusterTask = ClusterTask(clusterManager)
                    (clusterManager.renderer as DefaultMarkerRenderer).onAdd()
                    clusterManager.itemCache = HashMap()
                    controller.clusterManager = clusterManager
                    
                    // This renderer replaces the default one further down, after the cluster
                    // options have been copied onto it.
                    val renderer = ClusterRenderer(
                        controller.getContext(),
                        controller.googleMap,
                        controller.clusterManager
                    )
                    controller.clusterRenderer = renderer
                    val overlay = controller.clusterManager
                    
                    // Skipped when no cluster options are configured. The renderer and
                    // maxClusterZoom then keep the values they were created with.
                    controller.mapOptions.cluster?.let { cluster ->
                        renderer.animateClusters = cluster.animatesClusters
                        // The duration is converted from seconds to whole milliseconds. For
                        // example, 0.35 gives 350, and the toLong conversion drops any fractional
                        // millisecond.
                        renderer.animationDurationMs = (cluster.animationDuration * 1000.0).toLong()
                        renderer.minClusterSize = cluster.minimumClusterSize
                        // Read by the camera move branch, which turns clustering off above this
                        // zoom.
                        controller.maxClusterZoom = cluster.maximumClusterZoom
                        
                        val algorithmName = cluster.algorithm
                        // Only "GridAlgorithm" selects GridClusterAlgorithm. Every other name,
                        // including a null one, installs a fresh DistanceClusterAlgorithm.
                        if (algorithmName != "GridAlgorithm") {
                            if (algorithmName != "SimpleAlgorithm") {
                                overlay!!.setAlgorithm(DistanceClusterAlgorithm())
                            } else {
                                overlay!!.setAlgorithm(DistanceClusterAlgorithm())
                            }
                        } else {
                            overlay!!.setAlgorithm(GridClusterAlgorithm())
                        }
                        
                        val iconUrl = cluster.icon
                        val iconHeight = cluster.iconHeight
                        val iconWidth = cluster.iconWidth
                        val iconZIndex = cluster.zIndex
                        
                        // The icon is loaded through Glide only when a non-empty URL is set and
                        // the activity is still attached. The result is delivered to
                        // BitmapMarkerTarget together with the configured size and z-index.
                        if (!iconUrl.isNullOrEmpty()) {
                            try {
                                val activity = controller.getActivity()
                                if (activity != null) {
                                    NullChecks.requireNonNull(activity, "You cannot start a load on a not yet attached View or a Fragment where getActivity() returns null (which usually occurs when getActivity() is called before the Fragment is attached or after the Fragment is destroyed).")
                                    val request = com.bumptech.glide.b_2.b(activity)
                                        .z
                                        .e(activity)
                                        .b()
                                    request.p0 = iconUrl
                                    request.r0 = true
                                    val target = BitmapMarkerTarget(
                                        controller,
                                        renderer,
                                        iconHeight,
                                        iconWidth,
                                        iconZIndex
                                    )
                                    val glideRequest = (request.d(ClientHolder.cacheStrategy) as com.bumptech.glide.i_2)
                                    glideRequest.w(target)
                                }
                            } catch (e: Exception) {
                                e.message
                            }
                        }
                        
                        // Text colour, text size and the show-value flag are applied whether or
                        // not an icon was requested.
                        val textColor = cluster.textColor
                        val textSize = cluster.textSize
                        val showValue = cluster.showClusterValue
                        renderer.textColor = textColor
                        renderer.textSize = textSize
                        renderer.showClusterValue = showValue
                    }

                    // Swap the default renderer for the configured one and detach the old marker listeners.
                    val activeManager = controller.clusterManager!!
                    val newRenderer = controller.clusterRenderer!!
                    val oldRenderer = activeManager.renderer as DefaultMarkerRenderer
                    oldRenderer.clusterClickListener = null
                    oldRenderer.itemClickListener = null
                    (activeManager.clusterMarkers as MarkerCollection).clearMarkers()
                    (activeManager.markers as MarkerCollection).clearMarkers()
                    val oldManager = (activeManager.renderer as DefaultMarkerRenderer).clusterManager
                    val oldMarkers = oldManager.markers as MarkerCollection
                    oldMarkers.markerClickListener = null
                    oldMarkers.infoWindowClickListener = null
                    oldMarkers.infoWindowLongClickListener = null
                    val oldClusterMarkers = oldManager.clusterMarkers as MarkerCollection
                    oldClusterMarkers.markerClickListener = null
                    oldClusterMarkers.infoWindowClickListener = null
                    oldClusterMarkers.infoWindowLongClickListener = null
                    // The new renderer is installed and onAdd is called on it. Its click listeners
                    // are then copied from the manager, so the manager and the renderer hold the
                    // same handlers.
                    activeManager.renderer = newRenderer
                    newRenderer.onAdd()
                    val swappedRenderer = activeManager.renderer as DefaultMarkerRenderer
                    swappedRenderer.clusterClickListener = activeManager.clusterClickListener as ClusterClickHandler?
                    val itemRenderer = activeManager.renderer as DefaultMarkerRenderer
                    itemRenderer.itemClickListener = activeManager.itemClickListener as ProgressState?
                    activeManager.refreshClusters()
                    
                    val listenerManager = controller.clusterManager!!
                    // Each handler is set on both the manager and the renderer, because the code
                    // keeps a separate field on each of them.
                    val clusterClickHandler = ClusterClickHandler(controller, 7)
                    listenerManager.clusterClickListener = clusterClickHandler
                    val listenerRenderer = listenerManager.renderer as DefaultMarkerRenderer
                    listenerRenderer.clusterClickListener = clusterClickHandler
                    val itemClickHandler = ProgressState(controller, 6)
                    listenerManager.itemClickListener = itemClickHandler
                    listenerRenderer.itemClickListener = itemClickHandler
                    
                    // These go on the controller's main marker collection, not on the cluster
                    // manager's collections.
                    val collection = controller.markerCollection
                    collection.infoWindowAdapter = InfoWindowHandler(controller, 8)
                    collection.infoWindowClickListener = AppHelper(controller, 8)
                    
                    // When no custom marker listener was set on the controller, marker clicks go
                    // to the cluster manager. A map-click stub is then registered with code 28,
                    // and its calls land in the final branch of this method.
                    if (!controller.hasCustomMarkerListener) {
                        collection.markerClickListener = listenerManager
                        val clickMap = controller.googleMap
                        val mapClickListener = AppHolder(controller)
                        val clickDelegate = clickMap.v as GoogleMapDelegateProxy
                        try {
                            val stub = MapCallbackStub(mapClickListener)
                            val request = clickDelegate.obtainRequest()
                            ParcelUtils.writeStrongInterface(request, stub)
                            clickDelegate.transactOneWay(request, 28)
                        } catch (e: RemoteException) {
                            throw WrappedRemoteException(5, e)
                        }
                    }
                    
                    reply.writeNoException()
                    return true
                }
                return false
            }
            // Code 1 wraps the marker binder in a MapMarkerHandle. The listener's boolean result
            // is written as 1 or 0 after the no-exception header.
            2 -> { // IOnMarkerClickListener
                if (code == 1) {
                    val binder = data.readStrongBinder()
                    val handle = MapMarkerHandle(MarkerDelegateStub.asInterface(binder))
                    val result = (listener as MarkerClickListener).onMarkerClick(handle)
                    reply.writeNoException()
                    reply.writeInt(if (result) 1 else 0)
                    return true
                }
            }
            // Codes 1 to 3 each read a marker binder and look it up in the ActionRunnable's
            // collectionsByMarker map. Any other code returns false.
            3 -> { // IOnMarkerDragListener
                val runnable = listener as ActionRunnable
                when (code) {
                    1 -> {
                        val handle = MapMarkerHandle(MarkerDelegateStub.asInterface(data.readStrongBinder()))
                        val collection = (runnable.collectionsByMarker as HashMap<*, *>).get(handle) as MarkerCollection?
                    }
                    2 -> {
                        val handle = MapMarkerHandle(MarkerDelegateStub.asInterface(data.readStrongBinder()))
                        val collection = (runnable.collectionsByMarker as HashMap<*, *>).get(handle) as MarkerCollection?
                    }
                    3 -> {
                        val handle = MapMarkerHandle(MarkerDelegateStub.asInterface(data.readStrongBinder()))
                        val collection = (runnable.collectionsByMarker as HashMap<*, *>).get(handle) as MarkerCollection?
                    }
                    else -> return false
                }
                // Reached for all three drag codes, so each of them is acknowledged with an empty
                // reply.
                reply.writeNoException()
                return true
            }
            // Code 1 passes the clicked marker to the listener. Any other code falls through to
            // the final return false.
            4 -> { // IOnInfoWindowClickListener
                if (code == 1) {
                    val handle = MapMarkerHandle(MarkerDelegateStub.asInterface(data.readStrongBinder()))
                    (listener as InfoWindowClickListener).onInfoWindowClick(handle)
                    reply.writeNoException()
                    return true
                }
            }
            // Same handling as the single click, but calling onInfoWindowLongClick.
            5 -> { // IOnInfoWindowLongClickListener
                if (code == 1) {
                    val handle = MapMarkerHandle(MarkerDelegateStub.asInterface(data.readStrongBinder()))
                    (listener as InfoWindowLongClickListener).onInfoWindowLongClick(handle)
                    reply.writeNoException()
                    return true
                }
            }
            // Code 1 asks for the whole window and code 2 for the contents only. The returned
            // object is wrapped in WrappedObject so it can cross the binder as an interface. Any
            // other code falls through to the final return false.
            6 -> { // IInfoWindowAdapter
                val adapter = listener as CustomInfoWindowAdapter
                when (code) {
                    1 -> {
                        val handle = MapMarkerHandle(MarkerDelegateStub.asInterface(data.readStrongBinder()))
                        val content = adapter.getInfoWindow(handle)
                        val wrapper = WrappedObject(content)
                        reply.writeNoException()
                        ParcelUtils.writeStrongInterface(reply, wrapper)
                        return true
                    }
                    2 -> {
                        val handle = MapMarkerHandle(MarkerDelegateStub.asInterface(data.readStrongBinder()))
                        val content = adapter.getInfoContents(handle)
                        val wrapper = WrappedObject(content)
                        reply.writeNoException()
                        ParcelUtils.writeStrongInterface(reply, wrapper)
                        return true
                    }
                }
            }
            // The polygon binder is resolved to a local delegate or a proxy. checkNotNull then
            // rejects a null binder before the items are scanned.
            7 -> { // IOnPolygonClickListener
                if (code == 1) {
                    val binder = data.readStrongBinder()
                    val polygonDelegate = if (binder == null) null else {
                        val localInterface = binder.queryLocalInterface("com.google.android.gms.maps.model.internal.IPolygonDelegate")
                        if (localInterface is PolygonDelegate) localInterface else PolygonDelegateProxy(binder, "com.google.android.gms.maps.model.internal.IPolygonDelegate", 0)
                    }
                    StatusExceptions.checkNotNull(polygonDelegate)
                    val context = listener as MapContext
                    // Every MapPolygon in the context is compared with the clicked delegate's
                    // value. Each match, duplicates included, gets its own dispatchMapItemEvents
                    // call with the context's input and time.
                    for (mapPolygon in context.items as List<MapPolygon>) {
                        val id = try {
                            val proxy = polygonDelegate as PolygonDelegateProxy
                            // Code 28 returns a wrapped object. It is unwrapped and compared to
                            // the item id with ==, which in Kotlin compares by equals.
                            val response = proxy.transactForReply(proxy.obtainRequest(), 28)
                            val wrapper = WrappedObject.asInterface(response.readStrongBinder())
                            response.recycle()
                            WrappedObject.unwrap(wrapper)
                        } catch (e: RemoteException) {
                            throw WrappedRemoteException(5, e)
                        }
                        if (id == mapPolygon.id) {
                            ScreenUtils.dispatchMapItemEvents(mapPolygon, context.checkableActionInput, context.time)
                        }
                    }
                    reply.writeNoException()
                    return true
                }
            }
            // Same flow as the polygon branch, using the polyline delegate descriptor and the
            // context's MapPolyline items.
            8 -> { // IOnPolylineClickListener
                if (code == 1) {
                    val binder = data.readStrongBinder()
                    val polylineDelegate = if (binder == null) null else {
                        val localInterface = binder.queryLocalInterface("com.google.android.gms.maps.model.internal.IPolylineDelegate")
                        if (localInterface is PolylineDelegate) localInterface else PolylineDelegateProxy(binder, "com.google.android.gms.maps.model.internal.IPolylineDelegate", 0)
                    }
                    StatusExceptions.checkNotNull(polylineDelegate)
                    val context = listener as MapContext
                    for (mapPolyline in context.items as List<MapPolyline>) {
                        val id = try {
                            val proxy = polylineDelegate as PolylineDelegateProxy
                            val response = proxy.transactForReply(proxy.obtainRequest(), 28)
                            val wrapper = WrappedObject.asInterface(response.readStrongBinder())
                            response.recycle()
                            WrappedObject.unwrap(wrapper)
                        } catch (e: RemoteException) {
                            throw WrappedRemoteException(5, e)
                        }
                        if (id == mapPolyline.id) {
                            ScreenUtils.dispatchMapItemEvents(mapPolyline, context.checkableActionInput, context.time)
                        }
                    }
                    reply.writeNoException()
                    return true
                }
            }
            // Code 1 carries a reason int. The user-moved flag is updated only when the
            // controller's cameraCallbacks refs exist; otherwise just the reply is written.
            9 -> { // IOnCameraMoveStartedListener
                if (code == 1) {
                    val reason = data.readInt()
                    val refs = ((listener as CameraMoveStartedListener).target as MapController).cameraCallbacks
                    if (refs != null) {
                        val mapView = refs.mapView
                        // Only reason 1 marks the move as made by the user. Every other reason
                        // clears the flag.
                        if (reason == 1) {
                            mapView.isMapMovedByUser = true
                        } else {
                            mapView.isMapMovedByUser = false
                        }
                    }
                    reply.writeNoException()
                    return true
                }
            }
            // On each camera move, the view's content gets its events through a MapEventListener
            // that uses the shared moveTimer. After that, clustering is switched on or off from
            // the current zoom.
            10 -> { // IOnCameraMoveListener
                if (code == 1) {
                    val controller = (listener as CacheWriter).target as MapController
                    val refs = controller.cameraCallbacks
                    if (refs != null) {
                        val mapView = refs.mapView
                        mapView.TAG
                        val content = mapView.mMapContent
                        val eventListener = MapEventListener(mapView, refs.moveTimer)
                        ScreenUtils.dispatchViewEvents(content, eventListener, mapView.context)
                    }
                    val position = controller.googleMap.l()
                    val renderer = controller.clusterRenderer
                    if (renderer != null) {
                        // Strictly greater turns clustering off. With maxClusterZoom 15, zoom 15.5
                        // disables it, and zoom 15.0 keeps it enabled.
                        if (position.zoom > controller.maxClusterZoom) {
                            renderer.clusteringEnabled = false
                        } else {
                            renderer.clusteringEnabled = true
                        }
                    }
                    val zoom = position.zoom
                    reply.writeNoException()
                    return true
                }
            }
            // When the camera settles and refs exist, the view's zoom, centre and visible bounds
            // are updated. Idle events are then forwarded and the clusters recomputed.
            11 -> { // IOnCameraIdleListener
                if (code == 1) {
                    val refs = ((listener as TypedWrapper).value as MapController).cameraCallbacks
                    if (refs != null) {
                        val mapView = refs.mapView
                        mapView.TAG
                        val holder = mapView.mapHolder!!
                        val zoom = holder.googleMap.l().zoom.toDouble()
                        // The stored zoom is replaced only when it differs from the float zoom
                        // widened to Double.
                        if (mapView.zoomLevel != zoom) {
                            mapView.zoomLevel = zoom
                        }
                        val holder2 = mapView.mapHolder!!
                        val latitude = holder2.googleMap.l().target.latitude
                        val longitude = holder2.googleMap.l().target.longitude
                        mapView.currentCenter = GeoPoint(latitude, longitude)
                        val holder3 = mapView.mapHolder!!
                        // Bound is built with the north-east corner first, the south-west corner
                        // second and null as its third argument. Both corners are rebuilt from the
                        // GeoPoint latitude and longitude.
                        val northEast = holder3.visibleCorners().northEast as GeoPoint
                        val holder4 = mapView.mapHolder!!
                        val northEastLongitude = (holder4.visibleCorners().northEast as GeoPoint).longitude
                        val northEastLatitude = northEast.latitude
                        val firstCorner = com.garnelor.jallelor.model.LatLng(northEastLatitude, northEastLongitude)
                        val holder5 = mapView.mapHolder!!
                        val southWest = holder5.visibleCorners().southWest as GeoPoint
                        val holder6 = mapView.mapHolder!!
                        val southWestLongitude = (holder6.visibleCorners().southWest as GeoPoint).longitude
                        val southWestLatitude = southWest.latitude
                        val secondCorner = com.garnelor.jallelor.model.LatLng(southWestLatitude, southWestLongitude)
                        mapView.bound = Bound(firstCorner, secondCorner, null)
                        val holder7 = mapView.mapHolder!!
                        val tilt = holder7.googleMap.l().tilt
                        val content = mapView.mMapContent
                        // Uses the same idleTimer that was placed in MapViewRefs during map-ready
                        // setup.
                        val eventListener = IdleEventForwarder(mapView, refs.idleTimer)
                        ScreenUtils.dispatchViewEvents(content, eventListener, mapView.context)
                        val holder8 = mapView.mapHolder
                        // Runs after the bounds and events, so the clusters are recomputed for the
                        // viewport that was just stored.
                        if (holder8 != null) {
                            holder8.clusterManager!!.refreshClusters()
                        }
                    }
                    reply.writeNoException()
                    return true
                }
            }
            else -> { // IOnMapClickListener
                if (code == 1) {
                    val position = ParcelUtils.readTyped(data, LatLng.CREATOR) as LatLng
                    val overlay = ((listener as AppHolder).target as MapController).clusterManager
                    if (overlay?.selectedMarker != null) {
                        overlay.selectedMarker = null
                    }
                    reply.writeNoException()
                    return true
                }
            }
        }
        // Reached by branches whose code did not match and that did not return earlier themselves.
        return false
    }
}
