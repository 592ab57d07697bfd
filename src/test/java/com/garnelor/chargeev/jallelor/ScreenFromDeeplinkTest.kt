/*
 * Opens screens from deep link intents against BackendStandIn and checks both the texts each
 * screen shows and the load request it sent. The first test follows a link directly. The second
 * opens a screen and clicks a row, then follows the intent that row started, after checking which
 * activity resolves that intent.
 */
package com.garnelor.chargeev.jallelor

import android.content.Intent
import android.net.Uri
import backend.BackendStandIn
import com.garnelor.chargeev.test.Device
import com.garnelor.chargeev.test.Screens
import com.garnelor.jallelor.base.deeplink.DeepLinkActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class ScreenFromDeeplinkTest {

    private val backend = BackendStandIn().start()

    @Before
    fun device() {
        Device.setUp()
        Screens.useBackend(backend)
    }

    @After
    fun stop() = backend.stop()

    @Test
    fun aDeeplinkOpensTheScreenWithTheBackendsRows() {
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("voltra://voltra.example/jallelor?screen=loginPage"))
        val screen = Screens.follow(link)

        Screens.idleUntil { "Welcome to VoltNest" in Screens.texts(screen.window.decorView) }
        val shown = Screens.texts(screen.window.decorView)
        assertEquals(listOf("Welcome to VoltNest", "Sign in with your phone number to find and start a charger.", "Find a charger"), shown.filter { it.isNotEmpty() })
        // Pulls the screen name from the last load body with a regex instead of a JSON parser; the
        // !! fails the test when the body has no screen field.
        assertEquals("loginPage", String(backend.requests.last { it.path == "/app-sdu/ui/screen/load" }.body).let { Regex("\"screen\":\"(\\w+)\"").find(it)!!.groupValues[1] })
    }

    @Test
    fun aRowsClickRunsItsDeeplinkActionWhichOpensTheNextScreen() {
        val login = Screens.open(backend, "loginPage")
        Screens.click(login.window.decorView, "Find a charger")
        Screens.idleUntil { shadowOf(login).peekNextStartedActivity() != null }

        // The link is the app's own: the system hands it to DeepLinkActivity, which opens the screen.
        val link = shadowOf(login).nextStartedActivity
        assertEquals(DeepLinkActivity::class.java.name, login.packageManager.resolveActivity(link, 0)!!.activityInfo.name)
        val next = Screens.follow(link)
        Screens.idleUntil { "Chargers near you" in Screens.texts(next.window.decorView) }
        // Once empty texts are dropped, the next screen shows only its title.
        assertEquals(listOf("Chargers near you"), Screens.texts(next.window.decorView).filter { it.isNotEmpty() })
    }
}
