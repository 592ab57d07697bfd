package app.inference.stats

import android.util.DisplayMetrics

/** Display metrics read once and reused. */
object DisplayCache {
    @JvmField
    var metrics: DisplayMetrics? = null
}
