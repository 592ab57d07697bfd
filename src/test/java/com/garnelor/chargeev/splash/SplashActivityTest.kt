package com.garnelor.chargeev.splash

import android.os.Looper
import com.garnelor.chargeev.jallelor.MyJalleLorActivity
import com.garnelor.jallelor.base.deeplink.DeepLinkActivity
import dialog.ErrorDialogFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {

    @Test
    fun notRootedOpensTheLoginScreenThroughTheDeepLinkActivity() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        val link = shadowOf(splash).nextStartedActivity
        assertEquals("voltra://voltra.example/jallelor?screen=loginPage", link.dataString)
        val handler = splash.packageManager.resolveActivity(link, 0)!!
        assertEquals(DeepLinkActivity::class.java.name, handler.activityInfo.name)

        val deepLink = Robolectric.buildActivity(DeepLinkActivity::class.java, link).create().get()
        val screen = shadowOf(deepLink).nextStartedActivity
        assertEquals(MyJalleLorActivity::class.java.name, screen.component!!.className)
        assertEquals("loginPage", screen.getStringExtra("screen"))
        assertTrue(deepLink.isFinishing)
    }

    @Test
    fun rootedDeviceShowsTheReasonsAndDismissingFinishes() {
        ShadowBuild.setTags("release-keys,test-keys")
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        val dialog = splash.supportFragmentManager.fragments.filterIsInstance<ErrorDialogFragment>().single()
        assertTrue(dialog.requireArguments().getString("Message")!!.contains("Test keys detected (custom ROM)"))
        assertNull(shadowOf(splash).nextStartedActivity)

        dialog.dismiss()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(splash.isFinishing)
    }
}
