package com.garnelor.chargeev.content

import backend.BackendStandIn
import com.garnelor.chargeev.test.Device
import com.garnelor.chargeev.test.Screens
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class CountdownTest {

    private val backend = BackendStandIn().start()

    @Before
    fun device() = Device.setUp()

    @After
    fun stop() = backend.stop()

    @Test
    fun aCountdownLabelCountsToZeroThenShowsItsCompletedTextAndRunsItsEvent() {
        val activity = Screens.open(backend, "contentCountdown")
        val screen = activity.window.decorView
        Screens.idleUntil { Screens.texts(screen).any { it.startsWith("Ready in") } }
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertTrue(Screens.texts(screen).toString(), Screens.texts(screen).any { it.matches(Regex("Ready in 00:0[12]")) })

        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)
        assertTrue(Screens.texts(screen).toString(), "Charging slot ready" in Screens.texts(screen))
        assertEquals("Slot reserved", ShadowToast.getTextOfLatestToast())
    }
}
