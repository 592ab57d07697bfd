package com.garnelor.chargeev.lifecycle

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Looper
import com.garnelor.chargeev.test.Device
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import org.robolectric.annotation.experimental.LazyApplication

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class AppLifecycleObserverTest {

    @Before
    fun device() = Device.setUp()

    private val application: Application by lazy { RuntimeEnvironment.getApplication() }

    /** Sends the app to the background, moves its stamp back by [away], and brings it back. */
    private fun comeBackAfter(away: Duration) {
        val screen = Robolectric.buildActivity(Activity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idle()
        screen.pause().stop()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val prefs = application.getSharedPreferences("app_prefs", Context.MODE_PRIVATE)
        prefs.edit().putLong("last_background_time", prefs.getLong("last_background_time", 0) - away.toMillis()).commit()
        while (shadowOf(application).nextStartedActivity != null) Unit
        screen.restart().resume()
        shadowOf(Looper.getMainLooper()).idle()
        // The process lifecycle is shared by the tests: leave it with no activity started.
        screen.pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    @Test
    fun backAfterAnHourOpensTheTabPage() {
        comeBackAfter(Duration.ofMinutes(61))
        assertEquals("voltra://voltra.example/jallelor?screen=tabPage", shadowOf(application).nextStartedActivity.dataString)
    }

    @Test
    fun backWithinTheHourStaysWhereItWas() {
        comeBackAfter(Duration.ofMinutes(59))
        assertNull(shadowOf(application).nextStartedActivity)
    }
}
