package com.garnelor.chargeev.jallelor

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.api.ApiService
import backend.BackendStandIn
import com.garnelor.chargeev.test.Device
import com.garnelor.chargeev.test.Screens
import com.garnelor.jallelor.base.deeplink.DeepLinkActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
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
        System.setProperty("chargev.sduUrl", backend.baseUrl + "app-sdu/")
        ApiService.instance = null
    }

    @After
    fun stop() = backend.stop()

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun aDeeplinkOpensTheScreenWithTheBackendsRows() {
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("voltra://voltra.example/jallelor?screen=loginPage"))
        val deepLink = Robolectric.buildActivity(DeepLinkActivity::class.java, link).create().get()
        val screen = Robolectric.buildActivity(MyJalleLorActivity::class.java, shadowOf(deepLink).nextStartedActivity).setup().get()

        val deadline = System.currentTimeMillis() + 10_000
        var shown = emptyList<String>()
        while (System.currentTimeMillis() < deadline && "Welcome to VoltNest" !in shown) {
            shadowOf(Looper.getMainLooper()).idle()
            shown = texts(screen.window.decorView)
            Thread.sleep(20)
        }
        assertEquals(listOf("Welcome to VoltNest", "Sign in with your phone number to find and start a charger.", "Find a charger"), shown.filter { it.isNotEmpty() })
        assertEquals("loginPage", String(backend.requests.last { it.path == "/app-sdu/ui/screen/load" }.body).let { Regex("\"screen\":\"(\\w+)\"").find(it)!!.groupValues[1] })
    }

    @Test
    fun aRowsClickRunsItsDeeplinkActionWhichOpensTheNextScreen() {
        val login = Screens.open(backend, "loginPage")
        var button: View = Screens.viewWithText(login.window.decorView, "Find a charger")!!
        while (!button.hasOnClickListeners()) button = button.parent as View
        button.performClick()
        Screens.idleUntil { shadowOf(login).peekNextStartedActivity() != null }

        // The link is the app's own: the system hands it to DeepLinkActivity, which opens the screen.
        val link = shadowOf(login).nextStartedActivity
        assertEquals(DeepLinkActivity::class.java.name, login.packageManager.resolveActivity(link, 0)!!.activityInfo.name)
        val deepLink = Robolectric.buildActivity(DeepLinkActivity::class.java, link).create().get()
        val next = Robolectric.buildActivity(MyJalleLorActivity::class.java, shadowOf(deepLink).nextStartedActivity).setup().get()
        Screens.idleUntil { "Chargers near you" in Screens.texts(next.window.decorView) }
        assertEquals(listOf("Chargers near you"), Screens.texts(next.window.decorView).filter { it.isNotEmpty() })
    }
}
