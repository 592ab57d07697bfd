package app.functional.input

import app.chart.formatFloat
import app.format.FloatFormatter
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.formatter.IAxisValueFormatter

class AxisValueFormatter(val formatPattern: String?, val type: Int) :
    FloatFormatter, IAxisValueFormatter {

    /**
     * Requires a non-null pattern; a null pattern throws NullPointerException here.
     */
    override fun format(value: Float): String {
        return String.format(formatPattern!!, value)
    }

    /**
     * Falls back to the plain toString of the value when there is no pattern or formatting returns
     * null.
     */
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
