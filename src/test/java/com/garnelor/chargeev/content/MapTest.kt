package com.garnelor.chargeev.content

import android.graphics.Color
import backend.BackendStandIn
import com.google.android.gms.maps.model.LatLng
import com.garnelor.chargeev.test.Device
import com.garnelor.chargeev.test.Screens
import org.junit.After
import com.fasterxml.jackson.databind.ObjectMapper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class MapTest {

    private val backend = BackendStandIn().start()

    @Before
    fun device() = Device.setUp()

    @After
    fun stop() = backend.stop()

    @Test
    fun theMapHoldsTheScreensMarkersPolylinesAndPolygonsAndATapRunsTheMarkersActions() {
        val activity = Screens.open(backend, "contentMap")
        val mapView = Screens.presenterOf(activity).view.getMapView()
        Screens.idleUntil { mapView.mapHolder?.isReady == true && mapView.mapHolder!!.map.markers.size == 2 && mapView.mapHolder!!.map.polylines.isNotEmpty() }
        val map = mapView.mapHolder!!.map

        assertEquals(listOf("Station A", "Station B"), map.markers.map { it.title }.sorted())
        assertEquals(listOf(3), map.polylines.map { it.points.size })
        assertEquals(listOf(3), map.polygons.map { it.points.size })

        val stationA = map.markers.single { it.title == "Station A" }
        map.clickMarker(stationA)
        Screens.idleUntil { ShadowToast.getTextOfLatestToast() == "station A selected" }
        assertEquals("station A selected", ShadowToast.getTextOfLatestToast())
        map.clickInfoWindow(stationA)
        Screens.idleUntil { ShadowToast.getTextOfLatestToast() == "opening station A" }
        assertEquals("opening station A", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun theScreensMapActionsLoadTheContentMoveTheCameraSubmitTheBoundAndDeselectTheMarker() {
        val activity = Screens.open(backend, "contentMapActions")
        val mapView = Screens.presenterOf(activity).view.getMapView()
        Screens.idleUntil { ShadowToast.getTextOfLatestToast().orEmpty().startsWith("bounds at zoom") && mapView.mapHolder!!.map.markers.size == 2 && mapView.mapHolder!!.map.polylines.isNotEmpty() }
        val holder = mapView.mapHolder!!
        val map = holder.map

        assertEquals(listOf("Station A", "Station B"), map.markers.map { it.title }.sorted())
        assertEquals(listOf(3), map.polylines.map { it.points.size })
        assertEquals(listOf(3), map.polygons.map { it.points.size })
        assertTrue(map.isTrafficEnabled)
        assertEquals(52.51, map.cameraPosition.target.latitude, 0.001)
        assertEquals(30f, map.cameraPosition.tilt)
        assertTrue(ShadowToast.showedToast("map idle"))
        val body = ObjectMapper().readTree(backend.requests.last { it.path == "/app-sdu/ui/form/submit" }.body)
        // The bound sent is what the camera shows once it stopped: the whole bound it was fitted to.
        assertTrue(body.toString(), body.path("northEast").path("lat").asDouble() > 52.5299 && body.path("southWest").path("lng").asDouble() < 13.3901)
        assertEquals(map.cameraPosition.zoom.toDouble(), body.path("zoomLevel").asDouble(), 0.0)

        map.clickMarker(map.markers.single { it.title == "Station A" })
        assertEquals("station-a", holder.selectedMarkerId)
        map.clickMarker(map.markers.single { it.title == "Station B" })
        Screens.idleUntil { holder.selectedMarkerId == null && backend.requests.any { it.path.endsWith("/selected.png") } }
        assertNull(holder.selectedMarkerId)
        // B's selected icon, asked for by the tap, lands after the deselect: B stays plain (the default pin).
        val asked = System.currentTimeMillis()
        Screens.idleUntil { System.currentTimeMillis() > asked + 1500 }
        assertNull(map.markers.single { it.title == "Station B" }.icon.bitmap)
    }

    @Test
    fun aMapThatAsksForClusteringDrawsItsMarkersWithTheIconsOwnSettingsAndOnlyTheLastTappedSelected() {
        val activity = Screens.open(backend, "contentMapCluster")
        val mapView = Screens.presenterOf(activity).view.getMapView()
        fun marker(title: String) = mapView.mapHolder!!.map.markers.single { it.title == title }
        Screens.idleUntil { mapView.mapHolder?.isReady == true && mapView.mapHolder!!.map.markers.size == 2 }
        assertEquals(listOf(7f, 30f), listOf(marker("Station C").zIndex, marker("Station C").rotation))

        // Station D's selected icon comes over HTTP after the stand-in's delay; C is tapped before it lands.
        val plain = marker("Station D").icon.bitmap!!.width
        mapView.mapHolder!!.map.clickMarker(marker("Station D"))
        mapView.mapHolder!!.map.clickMarker(marker("Station C"))
        Screens.idleUntil { backend.requests.any { it.path.endsWith("/selected.png") } && marker("Station C").zIndex == 1f }
        val asked = System.currentTimeMillis()
        Screens.idleUntil { System.currentTimeMillis() > asked + 1500 }
        // C is drawn selected (its selected z-index falls back to the marker's 1), D with its plain icon.
        assertEquals(listOf(1f, plain.toFloat()), listOf(marker("Station C").zIndex, marker("Station D").icon.bitmap!!.width.toFloat()))
    }

    @Test
    fun loadedPolylinesDrawAMultiColourPathAsItsColouredSegmentsAndACurvedPath() {
        val activity = Screens.open(backend, "contentMapItems")
        val mapView = Screens.presenterOf(activity).view.getMapView()
        Screens.idleUntil { mapView.mapHolder?.isReady == true && mapView.mapHolder!!.map.polylines.size == 4 }
        val lines = mapView.mapHolder!!.map.polylines

        assertEquals(
            setOf("#2D257D" to 3, "#00A651" to 2, "#E30613" to 3, "#1E88E5" to 2),
            lines.map { String.format("#%06X", it.color and 0xFFFFFF) to it.points.size }.toSet()
        )
        val arc = lines.single { it.color == Color.parseColor("#1E88E5") }
        assertEquals(listOf(LatLng(52.52, 13.4), LatLng(52.5, 13.45)), arc.points)
    }

    @Test
    fun aTapOnAPolylineRunsItsActionAndTheReloadItRunsKeepsTheUnchangedPolylines() {
        val activity = Screens.open(backend, "contentMapItems")
        val mapView = Screens.presenterOf(activity).view.getMapView()
        Screens.idleUntil { mapView.mapHolder?.isReady == true && mapView.mapHolder!!.map.polylines.size == 4 }
        val map = mapView.mapHolder!!.map
        val route = map.polylines.single { it.color == Color.parseColor("#2D257D") }
        val green = map.polylines.single { it.color == Color.parseColor("#00A651") }

        map.clickPolyline(route)
        Screens.idleUntil { ShadowToast.getTextOfLatestToast() == "route tapped" }
        assertEquals("route tapped", ShadowToast.getTextOfLatestToast())

        // A tap on the red segment runs the multi-colour path's action: it loads the route and the green segment alone.
        map.clickPolyline(map.polylines.single { it.color == Color.parseColor("#E30613") })
        Screens.idleUntil { map.polylines.size == 2 }
        assertEquals(2, map.polylines.size)
        assertSame(route, map.polylines.single { it.color == Color.parseColor("#2D257D") })
        assertSame(green, map.polylines.single { it.color == Color.parseColor("#00A651") })
    }

    @Test
    fun aTappedMarkerShowsItsSelectedIconAndTheOneSelectedBeforeGoesPlainEvenWhenTappedBeforeItsIconLoaded() {
        val activity = Screens.open(backend, "contentMapItems")
        val mapView = Screens.presenterOf(activity).view.getMapView()
        val map = { mapView.mapHolder!!.map }
        fun iconWidth(title: String) = map().markers.single { it.title == title }.icon.bitmap?.width ?: 0
        Screens.idleUntil { mapView.mapHolder?.isReady == true && map().markers.size == 2 && iconWidth("Station A") > 0 && iconWidth("Station B") > 0 }
        val plain = iconWidth("Station A")
        assertEquals(plain, iconWidth("Station B"))

        // Station A's selected icon comes over HTTP after the stand-in's delay; B is tapped before it lands.
        map().clickMarker(map().markers.single { it.title == "Station A" })
        map().clickMarker(map().markers.single { it.title == "Station B" })
        Screens.idleUntil { backend.requests.any { it.path.endsWith("/selected.png") } && iconWidth("Station B") == 2 * plain }
        val asked = System.currentTimeMillis()
        Screens.idleUntil { System.currentTimeMillis() > asked + 1500 }
        assertEquals(listOf(plain, 2 * plain), listOf(iconWidth("Station A"), iconWidth("Station B")))

        map().clickMarker(map().markers.single { it.title == "Station A" })
        Screens.idleUntil { iconWidth("Station A") == 2 * plain && iconWidth("Station B") == plain }
        assertEquals(listOf(2 * plain, plain), listOf(iconWidth("Station A"), iconWidth("Station B")))
    }
}
