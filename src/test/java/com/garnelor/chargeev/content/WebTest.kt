package com.garnelor.chargeev.content

import android.content.Intent
import android.net.Uri
import android.graphics.Color
import app.chart.WebBridge
import app.chart.WebViewFragment
import backend.BackendStandIn
import com.garnelor.chargeev.test.Device
import com.garnelor.chargeev.test.Screens
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class WebTest {

    private val backend = BackendStandIn().start()

    @Before
    fun device() = Device.setUp()

    @After
    fun stop() = backend.stop()

    @Test
    fun aWebDeeplinkLoadsThePageWhoseBridgeHandsOnItsForm() {
        val form = "voltra://voltra.example/jallelor?screen=loginPage"
        val link = Uri.parse("voltra://voltra.example/webview").buildUpon()
            .appendQueryParameter("url", "https://pay.example/checkout")
            .appendQueryParameter("scriptnameandroid", "chargeBridge")
            .appendQueryParameter("form", form).build()
        val web = Screens.follow(Intent(Intent.ACTION_VIEW, link))
        val webView = (web.getCurrentFragment() as WebViewFragment).webView
        assertEquals("https://pay.example/checkout", shadowOf(webView).lastLoadedUrl)

        (shadowOf(webView).getJavascriptInterface("chargeBridge") as WebBridge).onBackClicked()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertTrue(web.isFinishing)
        assertEquals(form, shadowOf(web).nextStartedActivity.dataString)
    }

    @Test
    fun aDeeplinkActionHandsThePageItsTitleZoomCacheLaunchScriptAndReturnBridge() {
        val screen = Screens.open(backend, "contentWeb")
        Screens.click(screen.window.decorView, "Pay online")
        Screens.idleUntil { shadowOf(screen).peekNextStartedActivity() != null }
        val web = Screens.follow(shadowOf(screen).nextStartedActivity)
        val page = web.getCurrentFragment() as WebViewFragment
        val webView = page.webView
        assertEquals("data:text/html,pay", shadowOf(webView).lastLoadedUrl)
        val title = Screens.viewWithText(page.toolbar, "Payment")!!
        assertEquals(Color.parseColor("#2D257D"), title.currentTextColor)
        assertEquals(18f * web.resources.displayMetrics.scaledDensity, title.textSize)
        assertFalse(webView.settings.supportZoom())
        assertTrue(shadowOf(webView).wasClearCacheCalled())

        webView.webViewClient.onPageFinished(webView, "data:text/html,pay")
        assertEquals("startPayment()", shadowOf(webView).lastEvaluatedJavascript)
        (shadowOf(webView).getJavascriptInterface("payBridge") as WebBridge).onBackClicked()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertEquals("voltra://voltra.example/jallelor?screen=loginPage", shadowOf(web).nextStartedActivity.dataString)
    }
}
