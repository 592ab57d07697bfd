/*
 * Bar chart built from a context alone, adding nothing to BarChart.
 */
package app.chart

import android.content.Context
import com.github.mikephil.charting.charts.BarChart

class CustomBarChart(context: Context) : BarChart(context)
