/*
 * Checks how MyFirebaseMessagingService handles pushed messages under Robolectric. Most tests pass
 * the message fields as string extras on a messaging intent and start the service once. They then
 * read what came out: the shadow NotificationManager, the intent a notification's tap would send,
 * requests recorded by a local BackendStandIn, or the toasts shown. Device.setUp runs before each
 * test, and the context and notification shadow are resolved lazily, so both see the application
 * it loaded.
 */
package com.garnelor.chargeev.service

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import com.garnelor.chargeev.splash.SplashActivity
import com.garnelor.jallelor.base.deeplink.DeepLinkActivity
import backend.BackendStandIn
import com.garnelor.chargeev.test.Device
import com.garnelor.chargeev.test.Screens
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class MyFirebaseMessagingServiceTest {

    @Before
    fun device() = Device.setUp()

    private val context: Context by lazy { RuntimeEnvironment.getApplication() }
    /**
     * The shadow of the system NotificationManager, which every test reads for posted or cancelled
     * notifications.
     */
    private val notifications by lazy { shadowOf(context.getSystemService(NotificationManager::class.java)) }

    private fun deliver(vararg extras: Pair<String, String>) {
        val intent = Intent("com.google.firebase.MESSAGING_EVENT")
        extras.forEach { (key, value) -> intent.putExtra(key, value) }
        // Each pair becomes one string extra. The service is created, and startCommand(0, 1) hands
        // it the intent once, with flags 0 and start id 1.
        Robolectric.buildService(MyFirebaseMessagingService::class.java, intent).create().startCommand(0, 1)
    }

    @Test
    fun aNotificationMessageIsPostedAndItsTapOpensTheDeeplink() {
        // The "gcm.notification." keys carry the title and body, and "deeplinkURL" carries the
        // tap's target. single() fails unless exactly one notification is posted.
        deliver(
            "gcm.notification.title" to "Charging done",
            "gcm.notification.body" to "Your car is full",
            "deeplinkURL" to "voltra://voltra.example/jallelor?screen=tabPage",
        )
        val posted = notifications.allNotifications.single()
        assertEquals("Charging done", posted.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("Your car is full", posted.extras.getString(Notification.EXTRA_TEXT))
        // The saved intent is the one a tap would send. It is resolved through the package manager
        // to show that DeepLinkActivity handles this URL.
        val tap = shadowOf(posted.contentIntent).savedIntent
        assertEquals("voltra://voltra.example/jallelor?screen=tabPage", tap.dataString)
        assertEquals(DeepLinkActivity::class.java.name, context.packageManager.resolveActivity(tap, 0)!!.activityInfo.name)
    }

    @Test
    fun aDataMessageWithoutALinkOpensTheSplashWithItsIdAndExpiredIdCancelsIt() {
        // The "id" value 77 becomes the notification id, so getNotification(77) finds it, and the
        // tap intent carries it back as the "id" extra.
        deliver("title" to "Station free", "body" to "A charger is free", "id" to "77")
        val posted = notifications.getNotification(77)
        assertEquals("Station free", posted.extras.getString(Notification.EXTRA_TITLE))
        val tap = shadowOf(posted.contentIntent).savedIntent
        assertEquals(SplashActivity::class.java.name, tap.component!!.className)
        assertEquals("77", tap.getStringExtra("id"))

        // A message holding only "expiredId" 77 must remove the notification posted under id 77,
        // leaving none at all.
        deliver("expiredId" to "77")
        assertTrue(notifications.allNotifications.none { it === posted })
        assertEquals(0, notifications.size())

        // A thumbnail that can't be loaded is left out; the notification still goes out under its id with its tap.
        deliver("title" to "Station busy", "body" to "All chargers taken", "id" to "78", "thumbnailURL" to "file:///absent/thumb.png")
        assertEquals(SplashActivity::class.java.name, shadowOf(notifications.getNotification(78)!!.contentIntent).savedIntent.component!!.className)
    }

    @Test
    fun aNewTokenIsRegisteredAgain() {
        // Each test that needs the server starts its own and stops it in finally, so the port is
        // closed even when an assertion fails.
        val backend = BackendStandIn().start()
        try {
            // Registration goes to the local server under "mobile/", so the recorded path is
            // "/mobile/user/register/id".
            System.setProperty("chargev.mobileUrl", backend.baseUrl + "mobile/")
            val intent = Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "token-after-refresh")
            Robolectric.buildService(MyFirebaseMessagingService::class.java, intent).create().startCommand(0, 1)
            // The request is sent off the main thread, so the test pumps the looper until one
            // arrives, for at most ten seconds.
            Screens.idleUntil { backend.requests.isNotEmpty() }

            val registration = backend.requests.single { it.path == "/mobile/user/register/id" }
            assertTrue(String(registration.body).contains("\"appToken\":\"token-after-refresh\""))
        } finally {
            backend.stop()
        }
    }

    /**
     * The text is put into the JSON unescaped, so it must not contain quotes or backslashes.
     */
    private fun toast(text: String) = """{"type":"action:toast","id":"push","version":1,"text":"$text","duration":"short","nextAction":null}"""

    @Test
    fun actionMessagesRunOnTheOpenScreenWithoutANotification() {
        val backend = BackendStandIn().start()
        try {
            // Opening tabPage puts the app in the foreground with a current screen named tabPage.
            Screens.open(backend, "tabPage")

            // The app is in the foreground: the foreground action runs, nothing is posted.
            deliver("type" to "actionByAppState", "appInForegroundAction" to toast("Charger ready"),
                "appInBackgroundAction" to toast("Unused"), "title" to "Ready", "body" to "Come back")
            // A screen-name action runs only on the screen of that name.
            deliver("screenName" to "loginPage", "action" to toast("Not here"))
            deliver("screenName" to "tabPage", "action" to toast("Station list updated"))
            // Only the last toast is awaited; the asserts below then check the toasts the earlier
            // messages did or did not show.
            Screens.idleUntil { ShadowToast.showedToast("Station list updated") }

            assertTrue(ShadowToast.showedToast("Charger ready"))
            assertFalse(ShadowToast.showedToast("Unused"))
            assertFalse(ShadowToast.showedToast("Not here"))
            assertTrue(ShadowToast.showedToast("Station list updated"))
            // No notification is posted, even though the first message carried a title and body.
            assertEquals(0, notifications.size())
        } finally {
            backend.stop()
        }
    }
}
