package com.garnelor.chargeev.content

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import backend.BackendStandIn
import com.garnelor.chargeev.R
import com.garnelor.chargeev.test.Device
import com.garnelor.chargeev.test.Screens
import com.google.android.material.floatingactionbutton.FloatingActionButton
import org.junit.After
import org.junit.Assert.assertEquals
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
class FloatingButtonTest {

    private val backend = BackendStandIn().start()

    @Before
    fun device() = Device.setUp()

    @After
    fun stop() = backend.stop()

    private fun tap(view: View) {
        view.performClick()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
    }

    @Test
    fun theScreensFloatingActionButtonShowsItsModelItsTapRunsItsActionAndAnUpdateRedrawsIt() {
        val screen = Screens.open(backend, "contentFab").window.decorView
        val fab = screen.findViewById<FloatingActionButton>(R.id.jl_fab)
        val badge = screen.findViewById<TextView>(R.id.jl_fab_badge)
        val density = screen.resources.displayMetrics.density
        assertEquals(View.VISIBLE, fab.visibility)
        assertEquals(Color.parseColor("#2FCC8B"), fab.backgroundTintList!!.defaultColor)
        assertEquals(FloatingActionButton.SIZE_MINI, fab.size)
        val place = fab.layoutParams as ConstraintLayout.LayoutParams
        assertEquals(listOf(0f, 1f), listOf(place.horizontalBias, place.verticalBias))
        assertEquals(listOf(Math.round(24 * density), Math.round(32 * density)), listOf(place.leftMargin, place.bottomMargin))
        assertEquals(listOf(View.VISIBLE, "3"), listOf(badge.visibility, badge.text.toString()))
        Screens.idleUntil { backend.requests.any { it.path == "/files/contentFab/chat.png" } }
        assertEquals(1, backend.requests.count { it.path == "/files/contentFab/chat.png" })

        tap(fab)
        Screens.idleUntil { ShadowToast.getTextOfLatestToast() == "Chat opened" }
        val sent = backend.requests.single { it.path == "/app-sdu/ui/form/submit" }
        assertEquals("chat", sent.query["form"])
        assertEquals("Chat opened", ShadowToast.getTextOfLatestToast())

        Screens.click(screen, "Close chat")
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertEquals(Color.parseColor("#E53935"), fab.backgroundTintList!!.defaultColor)
        assertEquals(FloatingActionButton.SIZE_NORMAL, fab.size)
        val moved = fab.layoutParams as ConstraintLayout.LayoutParams
        assertEquals(listOf(1f, 0f), listOf(moved.horizontalBias, moved.verticalBias))
        assertEquals(View.GONE, badge.visibility)
        tap(fab)
        assertEquals("Chat closed", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aModifyFloatingButtonsActionEditsTheShownButtonsByIdAndRemovesTheListedOnes() {
        val activity = Screens.open(backend, "contentFloatingButtons")
        val buttons = Screens.presenterOf(activity).view.getMapView().findViewById<ViewGroup>(R.id.mapFloatingButtons)
        Screens.idleUntil { "Tidy" in Screens.texts(buttons) }
        assertEquals(listOf("Locate", "Filter", "Tidy"), Screens.texts(buttons).filter { it.isNotEmpty() })

        Screens.click(buttons, "Tidy")
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertEquals(listOf("Locate me"), Screens.texts(buttons).filter { it.isNotEmpty() })
        Screens.click(buttons, "Locate me")
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertEquals("Locating you", ShadowToast.getTextOfLatestToast())
    }
}
