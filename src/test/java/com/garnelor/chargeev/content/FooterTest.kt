package com.garnelor.chargeev.content

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import backend.BackendStandIn
import com.garnelor.chargeev.R
import com.garnelor.chargeev.test.Device
import com.garnelor.chargeev.test.Screens
import com.garnelor.jallelor.view.JalleLorBottomSheet
import com.google.android.material.bottomsheet.BottomSheetBehavior
import org.junit.After
import org.junit.Assert.assertArrayEquals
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
        // Another footer shown in the sheet runs its own expand event, not the first footer's.
        click(screen, "Other footer")
        click(screen, "Expand other")
        assertEquals("other footer expanded", ShadowToast.getTextOfLatestToast())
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

    @Test
    fun anAsyncFootersLoadedRowsShowAfterItsOwnInTheSheetWhileTheScreensRowsStay() {
        val screen = Screens.open(backend, "contentFooterKinds").window.decorView
        click(screen, "Show tips")
        val sheet = screen.findViewById<View>(R.id.jl_bottom_sheet)
        Screens.idleUntil { "Tip: plug in first" in Screens.texts(sheet) }
        assertEquals(listOf("Charging tips", "Tip: plug in first"), Screens.texts(sheet).filter { it.isNotEmpty() })
        assertEquals(listOf("Station 12", "CCS 150 kW", "Show tips", "Show bill"),
            Screens.texts(screen.findViewById(R.id.jl_recycler_view)).filter { it.isNotEmpty() })
    }

    @Test
    fun aFooterBarDrawsItsRowsInTheStickyCardOnItsBackgroundWithItsShadowAndCorners() {
        val screen = Screens.open(backend, "contentFooterKinds").window.decorView
        click(screen, "Show bill")
        val card = screen.findViewById<View>(R.id.jl_footer)
        Screens.idleUntil { "Pay" in Screens.texts(card) }
        assertEquals(listOf("Total 12.40 €", "Pay"), Screens.texts(card).filter { it.isNotEmpty() })
        val density = screen.resources.displayMetrics.density
        val background = card.background as GradientDrawable
        assertEquals(Color.parseColor("#2D257D"), background.color!!.defaultColor)
        val radius = (12 * density).toInt().toFloat()
        assertArrayEquals(floatArrayOf(radius, radius, radius, radius, 0f, 0f, 0f, 0f), background.cornerRadii, 0f)
        // The shadow's height is the card's elevation (Robolectric's render node keeps no shadow colour to read back).
        assertEquals((4 * density).toInt().toFloat(), card.elevation)

        click(screen, "Pay")
        assertEquals("Paying 12.40 €", ShadowToast.getTextOfLatestToast())
    }
}
