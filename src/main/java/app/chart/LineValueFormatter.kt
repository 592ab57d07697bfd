package app.chart

import com.garnelor.jallelor.model.LineDataSet
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.formatter.IValueFormatter
import com.github.mikephil.charting.utils.ViewPortHandler

/** The text at a point of line [dataSet]: its value in the set's value font format, else the plain Float text. */
class LineValueFormatter(private val dataSet: LineDataSet) : IValueFormatter {
    override fun getFormattedValue(value: Float, entry: Entry?, dataSetIndex: Int, viewPortHandler: ViewPortHandler?): String =
        dataSet.valueFont.format?.let { formatFloat(value, it) } ?: value.toString()
}
