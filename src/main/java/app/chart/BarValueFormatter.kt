package app.chart

import com.garnelor.jallelor.model.BarChartField
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.formatter.IValueFormatter
import com.github.mikephil.charting.utils.ViewPortHandler

/** The text over a bar of [group]: its value in the group's font format, else the plain Float text. */
class BarValueFormatter(private val group: BarChartField.ChartBarGroup) : IValueFormatter {
    override fun getFormattedValue(value: Float, entry: Entry?, dataSetIndex: Int, viewPortHandler: ViewPortHandler?): String =
        group.textFont.format?.let { formatFloat(value, it) } ?: value.toString()
}
