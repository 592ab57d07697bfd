/*
 * Line chart built from a context alone, adding nothing to LineChart.
 */
package app.chart

import android.content.Context
import com.github.mikephil.charting.charts.LineChart

class CustomLineChart(context: Context) : LineChart(context)
