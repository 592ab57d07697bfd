/*
 * Formats chart axis values and slider labels using an optional pattern. The axis path falls back
 * to the plain float text when there is no pattern or formatFloat returns null.
 */
package app.functional.input

import app.chart.formatFloat
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import com.google.android.material.slider.LabelFormatter

class AxisValueFormatter(val formatPattern: String?, val type: Int) :
    LabelFormatter, IAxisValueFormatter {

    override fun getFormattedValue(value: Float): String {
        // Requires a non-null formatPattern; a null pattern throws here.
        return String.format(formatPattern!!, value)
    }

    override fun getFormattedValue(value: Float, axis: AxisBase?): String {
        val pattern = formatPattern
        return if (pattern != null) {
            val result = formatFloat(value, pattern)
            if (result != null) {
                result
            } else value.toString()
        } else {
            value.toString()
        }
    }
}
