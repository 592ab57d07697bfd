package com.garnelor.chargeev.content

import android.view.View
import android.view.ViewGroup
import backend.BackendStandIn
import com.airbnb.lottie.LottieAnimationView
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

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class LottieTest {

    private val backend = BackendStandIn().start()

    @Before
    fun device() = Device.setUp()

    @After
    fun stop() = backend.stop()

    private fun lottie(view: View) = Screens.all(view, LottieAnimationView::class.java).firstOrNull()

    @Test
    fun aLottieFieldLoadsItsAnimationFromItsUrlAndPlaysItRepeated() {
        val activity = Screens.open(backend, "contentLottie")
        Screens.idleUntil { lottie(activity.window.decorView)?.composition != null }
        val view = lottie(activity.window.decorView)!!

        assertEquals(60f, view.composition!!.durationFrames, 0.1f)
        assertEquals(3, view.repeatCount)
        assertEquals("played to its last frame", 59, view.frame)
        assertTrue(backend.requests.any { it.path == "/files/contentLottie/bolt" })
    }
}
