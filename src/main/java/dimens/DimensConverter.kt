package dimens

import android.content.Context
import android.util.TypedValue

object DimensConverter {
    /** Converts [value] in [unit] (a TypedValue.COMPLEX_UNIT_*) to whole pixels; [name] names the context for the null check. */
    fun dpToPx(context: Context?, name: String, unit: Int, value: Float): Int =
        TypedValue.applyDimension(unit, value, requireNotNull(context) { name }.resources.displayMetrics).toInt()
}
