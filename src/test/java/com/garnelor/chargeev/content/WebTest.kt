package com.garnelor.chargeev.content

import android.content.Intent
import android.net.Uri
import app.chart.WebBridge
import app.chart.WebViewFragment
import com.garnelor.chargeev.jallelor.MyJalleLorActivity
import com.garnelor.chargeev.test.Device
import com.garnelor.jallelor.base.deeplink.DeepLinkActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class WebTest {

    @Before
    fun device() = Device.setUp()

    @Test
    fun aWebDeeplinkLoadsThePageWhoseBridgeHandsOnItsForm() {
        val form = "voltra://voltra.example/jallelor?screen=loginPage"
        val link = Uri.parse("voltra://voltra.example/webview").buildUpon()
            .appendQueryParameter("url", "https://pay.example/checkout")
            .appendQueryParameter("scriptnameandroid", "chargeBridge")
            .appendQueryParameter("form", form).build()
        val deepLink = Robolectric.buildActivity(DeepLinkActivity::class.java, Intent(Intent.ACTION_VIEW, link)).create().get()
        val web = Robolectric.buildActivity(MyJalleLorActivity::class.java, shadowOf(deepLink).nextStartedActivity).setup().get()
        val webView = (web.getCurrentFragment() as WebViewFragment).webView
        assertEquals("https://pay.example/checkout", shadowOf(webView).lastLoadedUrl)

        (shadowOf(webView).getJavascriptInterface("chargeBridge") as WebBridge).onBackClicked()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertTrue(web.isFinishing)
        assertEquals(form, shadowOf(web).nextStartedActivity.dataString)
    }
}
