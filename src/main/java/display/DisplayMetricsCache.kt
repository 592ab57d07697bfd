package display

import android.content.Context
import android.util.DisplayMetrics
import android.view.WindowManager

/** The default display's metrics, read once and kept for later frames and layouts. */
object DisplayMetricsCache {
    @JvmStatic
    var displayMetrics: DisplayMetrics? = null

    @JvmStatic
    fun getDisplayMetrics(context: Context): DisplayMetrics? {
        if (displayMetrics == null) {
            val metrics = DisplayMetrics()
            (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getMetrics(metrics)
            displayMetrics = metrics
        }
        return displayMetrics
    }

    @JvmStatic
    fun getDisplayWidth(context: Context): Int = getDisplayMetrics(context)?.widthPixels ?: 0
}
