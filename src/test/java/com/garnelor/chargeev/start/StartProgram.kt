/*
 * Runs the app end to end as a JUnit test with native graphics. It grants notification permission
 * and points both app URLs at a local BackendStandIn. It then builds SplashActivity and repeatedly
 * waits for the current activity's next started intent, resolves it and builds the resolved
 * activity with that intent. When no start comes within five seconds, or none resolves, the last
 * activity's visible view tree is printed and drawn into a PNG.
 */
package com.garnelor.chargeev.start

import android.Manifest
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import backend.BackendStandIn
import com.garnelor.chargeev.splash.SplashActivity
import com.garnelor.chargeev.test.Device
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import org.robolectric.annotation.experimental.LazyApplication

/**
 * The program's start (README): starts the backend stand-in, runs the app from its launcher
 * activity, follows the activities each one starts, then prints the screen that shows and
 * writes it to app/target/start-screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartProgram {

    @Before
    fun device() = Device.setUp()

    @Test
    fun start() {
        // The user allows notifications when the app asks.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val backend = BackendStandIn().start()
        System.setProperty("chargev.mobileUrl", backend.baseUrl + "mobile/")
        System.setProperty("chargev.sduUrl", backend.baseUrl + "app-sdu/")
        // Each round replaces this with the newly started activity, so only the final one is
        // printed and drawn.
        var activity: Activity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        println("started ${activity.javaClass.name}")
        while (true) {
            val next = waitForStart(activity) ?: break
            val info = activity.packageManager.resolveActivity(next, 0) ?: break
            println("  -> ${next.dataString ?: ""} ${info.activityInfo.name}")
            // asSubclass throws if the resolved class is not an Activity.
            activity = Robolectric.buildActivity(
                Class.forName(info.activityInfo.name).asSubclass(Activity::class.java), next
            ).setup().get()
        }
        val root = activity.window.decorView
        println("screen of ${activity.javaClass.name}:")
        print(root, "  ")
        // The decor view may not be laid out; createBitmap rejects a zero size, so 1080x1920 is
        // used instead.
        val width = root.width.takeIf { it > 0 } ?: 1080
        val height = root.height.takeIf { it > 0 } ?: 1920
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // This path is relative to the test's working directory.
        val png = File("target/start-screen.png")
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("wrote ${png.absolutePath}")
        backend.stop()
    }

    /** The activity's next start, waiting a little for work on background threads. */
    private fun waitForStart(activity: Activity): android.content.Intent? {
        val deadline = System.currentTimeMillis() + 5_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            shadowOf(activity).nextStartedActivity?.let { return it }
            Thread.sleep(20)
        }
        return null
    }

    private fun print(view: View, indent: String) {
        // Views that are not VISIBLE are skipped along with all their children.
        if (view.visibility != View.VISIBLE) return
        // Ids without a resource entry make getResourceEntryName throw, and runCatching turns that
        // into no id.
        val id = if (view.id != View.NO_ID) runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull() else null
        val text = (view as? TextView)?.text?.takeIf { it.isNotEmpty() }
        println("$indent${view.javaClass.simpleName}${id?.let { " #$it" } ?: ""}${text?.let { " \"$it\"" } ?: ""}")
        // Each level of children is indented two more spaces.
        if (view is ViewGroup) for (i in 0 until view.childCount) print(view.getChildAt(i), "$indent  ")
    }
}
