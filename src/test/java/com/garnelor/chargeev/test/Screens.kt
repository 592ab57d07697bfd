package com.garnelor.chargeev.test

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.api.ApiService
import app.jallelor.ui.JalleLorBaseFragment
import backend.BackendStandIn
import com.garnelor.chargeev.jallelor.MyJalleLorActivity
import com.garnelor.chargeev.jallelor.MyJalleLorPresenter
import com.garnelor.jallelor.base.deeplink.DeepLinkActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Opens screens of the backend stand-in the way a deeplink's intent opens them. */
object Screens {
    /** The app's requests go to [backend]: the next ApiService is built for its URL. */
    fun useBackend(backend: BackendStandIn) {
        System.setProperty("chargev.sduUrl", backend.baseUrl + "app-sdu/")
        ApiService.instance = null
    }

    /** Opens [screen] and waits, through [idle], until it shows text. */
    fun open(backend: BackendStandIn, screen: String, idle: (() -> Boolean) -> Unit = ::idleUntil): MyJalleLorActivity {
        useBackend(backend)
        val intent = Intent(Intent.ACTION_VIEW).putExtra("screen", screen)
        val activity = Robolectric.buildActivity(MyJalleLorActivity::class.java, intent).setup().get()
        idle { texts(activity.window.decorView).any { it.isNotEmpty() } }
        return activity
    }

    /** The system hands the app's [link] to DeepLinkActivity, which opens the screen activity. */
    fun follow(link: Intent): MyJalleLorActivity {
        val deepLink = Robolectric.buildActivity(DeepLinkActivity::class.java, link).create().get()
        return Robolectric.buildActivity(MyJalleLorActivity::class.java, shadowOf(deepLink).nextStartedActivity).setup().get()
    }

    /** Runs main-looper work until the condition holds; requests answer on an IO thread. */
    fun idleUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** The first view under [view] showing [text]. */
    fun viewWithText(view: View, text: String): TextView? = when {
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { viewWithText(view.getChildAt(it), text) }
        else -> null
    }

    /** Every view of [type] under [view], [view] first, in drawing order. */
    fun <T : View> all(view: View, type: Class<T>): List<T> =
        (if (type.isInstance(view)) listOf(type.cast(view)!!) else emptyList()) +
            ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { all(g.getChildAt(it), type) } } ?: emptyList())

    /** The view itself or its nearest parent that takes taps. */
    fun clickable(view: View): View = if (view.hasOnClickListeners()) view else clickable(view.parent as View)

    /** Taps the view showing [text] as the user would: on it, or on the parent that takes the tap. */
    fun click(root: View, text: String) = clickable(viewWithText(root, text)!!).performClick()

    fun presenterOf(activity: MyJalleLorActivity) =
        (activity.getCurrentFragment() as JalleLorBaseFragment).getPresenter() as MyJalleLorPresenter
}
