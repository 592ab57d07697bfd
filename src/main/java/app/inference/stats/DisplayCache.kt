package app.inference.stats

import android.util.DisplayMetrics

/**
 * The default display's metrics, read once from the WindowManager and then reused.
 */
object DisplayCache {
    @JvmField
    var metrics: DisplayMetrics? = null
}
