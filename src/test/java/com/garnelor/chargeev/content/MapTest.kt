package com.garnelor.chargeev.content

import backend.BackendStandIn
import com.garnelor.chargeev.test.Device
import com.garnelor.chargeev.test.Screens
import org.junit.After
import com.fasterxml.jackson.databind.ObjectMapper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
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
        Screens.idleUntil { holder.selectedMarkerId == null }
        assertNull(holder.selectedMarkerId)
    }

    @Test
    fun aMapThatAsksForClusteringDrawsItsMarkerWithTheIconsOwnSettings() {
        val activity = Screens.open(backend, "contentMapCluster")
        val mapView = Screens.presenterOf(activity).view.getMapView()
        Screens.idleUntil { mapView.mapHolder?.isReady == true && mapView.mapHolder!!.map.markers.isNotEmpty() }
        val marker = mapView.mapHolder!!.map.markers.single()
        assertEquals("Station C", marker.title)
        assertEquals(7f, marker.zIndex)
        assertEquals(30f, marker.rotation)
    }
}
