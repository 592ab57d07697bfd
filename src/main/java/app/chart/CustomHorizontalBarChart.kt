/*
 * Horizontal bar chart built from a context, adding nothing to its base.
 */
package app.chart

import android.content.Context
import com.github.mikephil.charting.charts.HorizontalBarChart

class CustomHorizontalBarChart(context: Context) : HorizontalBarChart(context)
