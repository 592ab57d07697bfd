package com.garnelor.chargeev.service

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import com.garnelor.chargeev.splash.SplashActivity
import com.garnelor.chargeev.test.Device
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class MyFirebaseMessagingServiceTest {

    @Before
    fun device() = Device.setUp()

    private val context: Context by lazy { RuntimeEnvironment.getApplication() }
    private val notifications by lazy { shadowOf(context.getSystemService(NotificationManager::class.java)) }

    private fun deliver(vararg extras: Pair<String, String>) {
        val intent = Intent("com.google.firebase.MESSAGING_EVENT")
        extras.forEach { (key, value) -> intent.putExtra(key, value) }
        Robolectric.buildService(MyFirebaseMessagingService::class.java, intent).create().startCommand(0, 1)
    }

    @Test
    fun aNotificationMessageIsPostedAndItsTapOpensTheDeeplink() {
        deliver(
            "gcm.notification.title" to "Charging done",
            "gcm.notification.body" to "Your car is full",
            "deeplinkURL" to "voltra://voltra.example/jallelor?screen=tabPage",
        )
        val posted = notifications.allNotifications.single()
        assertEquals("Charging done", posted.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("Your car is full", posted.extras.getString(Notification.EXTRA_TEXT))
        val tap = shadowOf(posted.contentIntent).savedIntent
        assertEquals("voltra://voltra.example/jallelor?screen=tabPage", tap.dataString)
    }

    @Test
    fun aDataMessageWithoutALinkOpensTheSplashWithItsIdAndExpiredIdCancelsIt() {
        deliver("title" to "Station free", "body" to "A charger is free", "id" to "77")
        val posted = notifications.getNotification(77)
        assertEquals("Station free", posted.extras.getString(Notification.EXTRA_TITLE))
        val tap = shadowOf(posted.contentIntent).savedIntent
        assertEquals(SplashActivity::class.java.name, tap.component!!.className)
        assertEquals("77", tap.getStringExtra("id"))

        deliver("expiredId" to "77")
        assertTrue(notifications.allNotifications.none { it === posted })
        assertEquals(0, notifications.size())
    }
}
