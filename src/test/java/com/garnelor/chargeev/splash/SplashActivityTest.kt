/*
 * Drives SplashActivity against a local BackendStandIn. launch builds the activity and pumps the
 * main looper until it either starts an activity or shows an ErrorDialogFragment, then returns the
 * activity with that intent or null. Tests check which deeplink is started: login for a new
 * device, the tab page for a known one, or an action sent in the registration answer. They also
 * check the registration request and subscribed topics, and the error dialog shown for a wrong API
 * key or a rooted device. The backend field and both URL properties change together only through
 * useBackend, so stopBackend stops whichever server is current.
 */
package com.garnelor.chargeev.splash

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Looper
import backend.BackendStandIn
import com.garnelor.chargeev.jallelor.MyJalleLorActivity
import com.garnelor.chargeev.test.Device
import com.garnelor.jallelor.base.deeplink.DeepLinkActivity
import com.google.firebase.messaging.FirebaseMessaging
import dialog.ErrorDialogFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowBuild

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class SplashActivityTest {

    @Before
    fun device() = Device.setUp()

    /**
     * This is declared before the init block, so the server exists when init points the URL
     * properties at it.
     */
    private var backend = BackendStandIn().start()

    private fun useBackend(stand: BackendStandIn) {
        backend = stand
        // The app builds its mobile and screen URLs from these properties, so both must name the
        // same server.
        System.setProperty("chargev.mobileUrl", stand.baseUrl + "mobile/")
        System.setProperty("chargev.sduUrl", stand.baseUrl + "app-sdu/")
    }

    init {
        useBackend(backend)
    }

    @After
    fun stopBackend() = backend.stop()

    /** Launches the splash screen and waits until it starts an activity or shows a dialog. */
    private fun launch(intent: Intent? = null): Pair<SplashActivity, Intent?> {
        // The user has allowed notifications, so registration goes straight on to the deeplink.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val splash = Robolectric.buildActivity(SplashActivity::class.java, intent).setup().get()
        // If nothing happens within ten seconds, the pair holds a null intent. Tests expecting an
        // error then confirm a dialog exists through errorMessage.
        val deadline = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            // nextStartedActivity removes the intent it returns, so each start is seen once.
            shadowOf(splash).nextStartedActivity?.let { return splash to it }
            if (splash.supportFragmentManager.fragments.any { it is ErrorDialogFragment }) return splash to null
            Thread.sleep(20)
        }
        return splash to null
    }

    /**
     * single() fails unless exactly one error dialog is showing. The text is read from its
     * "Message" argument.
     */
    private fun errorMessage(splash: SplashActivity) =
        splash.supportFragmentManager.fragments.filterIsInstance<ErrorDialogFragment>().single()
            .requireArguments().getString("Message")!!

    @Test
    fun firstLaunchRegistersAndOpensTheLoginScreenThroughTheDeepLinkActivity() {
        val (splash, link) = launch()
        assertEquals("voltra://voltra.example/jallelor?screen=loginPage", link!!.dataString)
        val registration = backend.requests.single { it.path == "/mobile/user/register/id" }
        val deviceInfo = String(registration.body)
        // The registration body must carry the messaging token this device holds.
        assertTrue(deviceInfo.contains(FirebaseMessaging.getInstance().token.result))
        assertTrue(FirebaseMessaging.getInstance().topics.containsAll(listOf("voltra-allDevices", "voltra-androidDevices", "voltra-30.0.0")))

        val handler = splash.packageManager.resolveActivity(link, 0)!!
        assertEquals(DeepLinkActivity::class.java.name, handler.activityInfo.name)
        // The screen query parameter "loginPage" must reach MyJalleLorActivity as its "screen"
        // extra, and DeepLinkActivity must finish after forwarding it.
        val deepLink = Robolectric.buildActivity(DeepLinkActivity::class.java, link).create().get()
        val screen = shadowOf(deepLink).nextStartedActivity
        assertEquals(MyJalleLorActivity::class.java.name, screen.component!!.className)
        assertEquals("loginPage", screen.getStringExtra("screen"))
        assertTrue(deepLink.isFinishing)
    }

    @Test
    fun aKnownDeviceOpensTheTabPage() {
        // Both launches send the same android_id set by Device.setUp. The server's
        // knownDevices.add returns true the first time and false the second, so the second answer
        // says isNewUser false.
        launch()
        val (_, link) = launch()
        assertEquals("voltra://voltra.example/jallelor?screen=tabPage", link!!.dataString)
    }

    @Test
    fun aDeeplinkActionInTheAnswerOpensItsUrlWithItsParams() {
        // The registration answer carries this action. Its params must end up as query parameters
        // of the started link, next to "screen".
        backend.deeplinkAction = """{"type":"action:deeplink","id":"go","deeplinkURL":"voltra://voltra.example/jallelor?screen=station","params":{"stationId":"42"}}"""
        val (_, link) = launch()
        val uri = link!!.data!!
        assertEquals("station", uri.getQueryParameter("screen"))
        assertEquals("42", uri.getQueryParameter("stationId"))
    }

    @Test
    fun aLinkWhoseDeeplinkCannotBeDecodedIsDroppedAndTheAnswersScreenOpens() {
        // "%zz" is not valid percent-encoding, so the deeplink parameter cannot be decoded and the
        // answer's own screen opens.
        val (_, link) = launch(Intent(Intent.ACTION_VIEW, Uri.parse("voltra://voltra.example/open?deeplink=%zz")))
        assertEquals("voltra://voltra.example/jallelor?screen=loginPage", link!!.dataString)
    }

    @Test
    fun aWrongApiKeyIsRefusedAndTheSplashShowsTheError() {
        backend.stop()
        // The current server is stopped before the swap. Afterwards stopBackend stops the new one,
        // whose key differs from the one the app sends, so every call is answered 401.
        useBackend(BackendStandIn(apiKey = "another-key").start())
        val (splash, link) = launch()
        assertNull(link)
        assertTrue(errorMessage(splash).contains("401"))
    }

    @Test
    fun rootedDeviceShowsTheReasonsAndDismissingFinishes() {
        // A "test-keys" build tag makes the splash's device check report a custom ROM.
        ShadowBuild.setTags("release-keys,test-keys")
        val (splash, link) = launch()
        assertNull(link)
        assertTrue(errorMessage(splash).contains("Test keys detected (custom ROM)"))

        splash.supportFragmentManager.fragments.filterIsInstance<ErrorDialogFragment>().single().dismiss()
        // Dismissal takes effect through main-looper work, so the looper is idled before checking
        // isFinishing.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(splash.isFinishing)
    }
}
