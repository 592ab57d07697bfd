package com.garnelor.chargeev.lifecycle

import android.app.Application
import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import com.garnelor.chargeev.test.Device
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class AppLifecycleObserverTest {

    @Before
    fun device() = Device.setUp()

    private val application: Application by lazy { RuntimeEnvironment.getApplication() }

    /**
     * Sends the app's process to the background, moves the stamp its observer wrote back by
     * [away], and brings the process to the foreground again.
     */
    private fun comeBackAfter(away: Duration) {
        // The process lifecycle is process-wide, so its events are sent directly rather than
        // through activities that other tests may have left started.
        val process = ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry
        process.handleLifecycleEvent(Lifecycle.Event.ON_START)
        process.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
        val prefs = application.getSharedPreferences("app_prefs", Context.MODE_PRIVATE)
        prefs.edit().putLong("last_background_time", prefs.getLong("last_background_time", 0) - away.toMillis()).commit()
        while (shadowOf(application).nextStartedActivity != null) Unit
        process.handleLifecycleEvent(Lifecycle.Event.ON_START)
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
