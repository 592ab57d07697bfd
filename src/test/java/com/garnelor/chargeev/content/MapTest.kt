package com.garnelor.chargeev.content

import backend.BackendStandIn
import com.garnelor.chargeev.test.Device
import com.garnelor.chargeev.test.Screens
import org.junit.After
import org.junit.Assert.assertEquals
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
}
