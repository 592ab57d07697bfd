/*
 * Opens MyJalleLorActivity on screens served by a BackendStandIn that starts with each test
 * instance and stops after each test; Screens.useBackend points the screens at it. Screens open
 * either by following a deep link intent or through Screens.open. Tests wait with
 * Screens.idleUntil for texts gathered from the window, then check the requests the backend
 * recorded. Load bodies are parsed as JSON trees with Jackson, and a submit is checked through its
 * query map. Paging is triggered by scrolling the list's RecyclerView to its end.
 */
package com.garnelor.chargeev.jallelor

import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import backend.BackendStandIn
import com.fasterxml.jackson.databind.ObjectMapper
import com.garnelor.chargeev.R
import com.garnelor.chargeev.test.Device
import com.garnelor.chargeev.test.Screens
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowToast

/** The screen core on screens of the stand-in: next pages, the link's pagination flag, the loading screen, a submit's input value. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class ScreenCoreTest {

    private val backend = BackendStandIn().start()

    @Before
    fun device() {
        Device.setUp()
        // Has to run before any screen opens so that its loads reach this backend.
        Screens.useBackend(backend)
    }

    @After
    fun stop() = backend.stop()

    private fun openLink(link: String) = Screens.follow(Intent(Intent.ACTION_VIEW, Uri.parse(link)))

    /**
     * The body of every screen-load request as a JSON tree, in the order the backend received
     * them.
     */
    private fun loads() = backend.requests.filter { it.path == "/app-sdu/ui/screen/load" }.map { ObjectMapper().readTree(it.body) }

    /**
     * The window's non-empty texts in the order Screens.texts yields them; the paging tests
     * compare the last one with the last row they expect.
     */
    private fun shown(screen: MyJalleLorActivity) = Screens.texts(screen.window.decorView).filter { it.isNotEmpty() }

    /** Scrolls the list to its end as a user's swipe does. */
    private fun scrollToEnd(screen: MyJalleLorActivity) = screen.findViewById<RecyclerView>(R.id.jl_recycler_view).scrollBy(0, 100_000)

    @Test
    fun reachingTheEndOfAPagedListLoadsTheNextPageBelowTheShownRows() {
        // The link's pagesize=10 shows up as pageSize 10 on every load body.
        val screen = openLink("voltra://voltra.example/jallelor?screen=corePages&pagesize=10")
        val list = screen.findViewById<RecyclerView>(R.id.jl_recycler_view)
        Screens.idleUntil { "Charger 1" in shown(screen) }
        // Confirms the list's end is not shown at first, so only the scrolls below can reveal
        // later rows.
        assertTrue("Charger 10" !in shown(screen))

        // Each scroll to the end loads one more page: the adapter grows from the first page to 20
        // rows and then to 25, so the third page holds only 5 rows.
        for (rows in listOf(20, 25)) {
            scrollToEnd(screen)
            Screens.idleUntil { list.adapter!!.itemCount == rows }
        }
        scrollToEnd(screen)
        Screens.idleUntil { "Charger 25" in shown(screen) }

        assertEquals("Charger 25", shown(screen).last())
        // The first load sends pageNum as JSON null, which maps to null here; the next two ask for
        // pages 2 and 3. take(3) ignores any later loads.
        assertEquals(listOf(null, 2, 3), loads().take(3).map { body -> body.path("pageNum").takeIf { !it.isNull }?.asInt() })
        assertEquals(listOf(10, 10, 10), loads().take(3).map { it.path("pageSize").asInt() })
    }

    @Test
    fun aLinksPaginateLoadFooterTurnsTheDefaultPaginationOff() {
        val screen = openLink("voltra://voltra.example/jallelor?screen=corePages&pagesize=10&paginateloadfooter=true")
        Screens.idleUntil { "Charger 1" in shown(screen) }

        scrollToEnd(screen)
        // With no page expected there is nothing to wait for, so the test idles the looper for a
        // fixed second, sleeping 20 ms between passes, to give a stray load time to arrive.
        val end = System.currentTimeMillis() + 1_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }

        // Exactly one load, the first, and it carries paginateLoadFooter true; the scroll added
        // none, so the list still ends at row 10.
        assertEquals(listOf(true), loads().map { it.path("paginateLoadFooter").asBoolean() })
        assertEquals("Charger 10", shown(screen).last())
    }

    @Test
    fun aDeeplinksLoadingScreenShowsUntilTheLinkedScreensResponseReplacesIt() {
        val first = Screens.open(backend, "coreLoading")
        Screens.click(first.window.decorView, "Open charger 7")
        Screens.idleUntil { shadowOf(first).peekNextStartedActivity() != null }
        val next = Screens.follow(shadowOf(first).nextStartedActivity)

        // The stand-in answers coreLoaded after 700 ms; meanwhile the loading layout and its action bar show.
        Screens.idleUntil { "Finding your charger" in shown(next) }
        // While the linked screen's load is pending, only the loading layout's two texts show.
        assertEquals(listOf("Please wait", "Finding your charger"), shown(next))
        Screens.idleUntil { "Charger 7 is free" in shown(next) }
        // Once the response arrives, the loaded screen's two texts replace both loading texts.
        assertEquals(listOf("Charger 7", "Charger 7 is free"), shown(next))
    }

    @Test
    fun aSubmitWithAnInputValueSendsItWithTheActionsId() {
        val screen = Screens.open(backend, "coreSubmit")
        Screens.click(screen.window.decorView, "Rate 5 stars")
        Screens.idleUntil { ShadowToast.showedToast("Thanks for 5 stars") }

        assertTrue(ShadowToast.showedToast("Thanks for 5 stars"))
        // single() also checks that exactly one submit was sent.
        val submit = backend.requests.single { it.path == "/app-sdu/ui/form/submit" }
        // The query carries the form, the input's id and typed value, the action id (the same
        // "rating" as the input here) and the screen the submit came from.
        assertEquals(mapOf("form" to "rate", "inputId" to "rating", "inputValue" to "5", "actionId" to "rating", "currentScreenName" to "coreSubmit"), submit.query)
    }
}
