package com.garnelor.chargeev.content

import android.view.View
import backend.BackendStandIn
import com.garnelor.chargeev.R
import com.garnelor.chargeev.test.Device
import com.garnelor.chargeev.test.Screens
import com.garnelor.jallelor.view.JalleLorBottomSheet
import com.google.android.material.bottomsheet.BottomSheetBehavior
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
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class FooterTest {

    private val backend = BackendStandIn().start()

    @Before
    fun device() = Device.setUp()

    @After
    fun stop() = backend.stop()

    private fun click(screen: View, text: String) {
        Screens.click(screen, text)
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS)
    }

    @Test
    fun theFooterPanelIsShownExpandedCollapsedAndHiddenRunningItsEventsAndLoadsItsSecondPageBelowTheScreensHeader() {
        val activity = Screens.open(backend, "contentFooter")
        val screen = activity.window.decorView
        Screens.idleUntil { "Second footer page" in Screens.texts(screen) }
        val sheet = screen.findViewById<View>(R.id.jl_bottom_sheet)!!
        assertEquals(View.VISIBLE, sheet.visibility)
        assertTrue("Charging header" in Screens.texts(screen.findViewById<View>(R.id.jl_header)!!))
        assertTrue(ShadowToast.showedToast("footer shown"))
        assertEquals("{\"page\":\"2\"}", Regex("\"params\":(\\{[^}]*\\})").find(String(backend.requests.last { it.path == "/app-sdu/ui/footer/load" }.body))!!.groupValues[1])

        click(screen, "Expand")
        assertEquals("footer expanded", ShadowToast.getTextOfLatestToast())
        click(screen, "Collapse")
        assertEquals("footer collapsed", ShadowToast.getTextOfLatestToast())
        click(screen, "Hide")
        assertEquals("footer hidden", ShadowToast.getTextOfLatestToast())
        assertEquals(View.GONE, sheet.visibility)
        assertEquals(View.GONE, screen.findViewById<View>(R.id.jl_header).visibility)
    }

    @Test
    fun aFooterThatOpensExpandedRunsItsExpandEventOnce() {
        val activity = Screens.open(backend, "contentFooterExpanded")
        val sheet = activity.findViewById<JalleLorBottomSheet>(R.id.jl_bottom_sheet)
        Screens.idleUntil { ShadowToast.shownToastCount() > 0 }
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS)
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, sheet.mBottomSheetBehavior.state)
        assertEquals(1, ShadowToast.shownToastCount())
        assertEquals("footer expanded", ShadowToast.getTextOfLatestToast())
    }
}
