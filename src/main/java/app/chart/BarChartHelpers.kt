package app.chart

import android.graphics.DashPathEffect
import android.graphics.Typeface
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.garnelor.jallelor.model.BarChartField
import com.garnelor.jallelor.model.ChartAxis
import com.garnelor.jallelor.model.ChartFont
import com.garnelor.jallelor.model.ChartLegend
import com.garnelor.jallelor.model.ChartXAxis
import com.garnelor.jallelor.model.ChartYAxis
import label.CallbackAdapter
import app.jallelor.ui.FieldViewBinder.parseColorSafe
import app.jallelor.ui.FieldViewBinder.parseColorWithAlpha

/**
 * Formats value with the given java.util.Formatter pattern in the default locale, so "%.2f" turns
 * 3.14159 into "3.14" (or "3,14" where the locale uses a comma); if the pattern is malformed or
 * does not fit a Float, any exception is caught and the plain value.toString() is returned
 * instead.
 */
fun formatFloat(value: Float, format: String): String {
    return try {
        String.format(format, value)
    } catch (e: Exception) {
        e.message
        value.toString()
    }
}

/**
 * Maps the model's type code to the platform's default font family in the matching style; the when
 * has no else branch, so ChartTypeFace.getType must resolve every code to one of its four
 * constants.
 */
fun getTypeface(typeCode: String): Typeface {
    return when (ChartFont.ChartTypeFace.getType(typeCode)) {
        ChartFont.ChartTypeFace.NORMAL -> Typeface.defaultFromStyle(Typeface.NORMAL)
        ChartFont.ChartTypeFace.ITALIC -> Typeface.defaultFromStyle(Typeface.ITALIC)
        ChartFont.ChartTypeFace.BOLD -> Typeface.defaultFromStyle(Typeface.BOLD)
        ChartFont.ChartTypeFace.BOLD_ITALIC -> Typeface.defaultFromStyle(Typeface.BOLD_ITALIC)
    }
}

/**
 * Configures one side of the bar chart's Y axis from its side config; applyBarChartData calls it
 * once with isLeft true and once with false, passing the same axis model both times.
 */
fun setupYAxis(
    chart: BarChart,
    axis: ChartYAxis,
    side: ChartYAxis.ChartYAxisConfig,
    isLeft: Boolean
) {
    val yAxis = if (isLeft) chart.axisLeft else chart.axisRight
    // The requested label count is clamped to 2..25, so 30 becomes 25 and 1 becomes 2; the force
    // flag is passed through unchanged.
    side.labelCount?.let {
        yAxis.setLabelCount(
            it.count.coerceIn(2, 25),
            it.force
        )
    }
    yAxis.setValueFormatter(CallbackAdapter(axis, 15))

    // Leaves 15 percent of the axis range as headroom above the highest value.
    yAxis.spaceTop = 15f
    side.labelFont.apply {
        yAxis.textSize = size.toFloat()
        yAxis.textColor = parseColorWithAlpha(color, true)
        yAxis.typeface = getTypeface(typeFace)
    }
    // Minimum and maximum are only fixed when configured; otherwise the chart library computes
    // them from the data.
    side.axisMinimum?.let { yAxis.axisMinimum = it.toFloat() }
    side.axisMaximum?.let { yAxis.axisMaximum = it.toFloat() }
    side.axisLine?.let {
        yAxis.setDrawAxisLine(true)
        yAxis.axisLineWidth = it.width.toFloat()
        yAxis.axisLineColor = parseColorWithAlpha(it.color, true)
        // DashPathEffect needs an even number of at least two intervals in dashPhaseLengths, or
        // the platform throws IllegalArgumentException.
        yAxis.setAxisLineDashedLine(
            DashPathEffect(
                it.dashPhaseLengths.map { it.toFloat() }.toFloatArray(),
                it.dashPhase.toFloat()
            )
        )
    } ?: yAxis.setDrawAxisLine(false)

    side.gridLine?.let {
        yAxis.setDrawGridLines(true)
        yAxis.gridLineWidth = it.width.toFloat()
        yAxis.gridColor = parseColorWithAlpha(it.color, true)
        yAxis.setGridDashedLine(
            DashPathEffect(
                it.dashPhaseLengths.map { it.toFloat() }.toFloatArray(),
                it.dashPhase.toFloat()
            )
        )
    } ?: yAxis.setDrawGridLines(false)


    // The when has no else branch, so Position.getType must return one of the two constants for
    // any stored string.
    when (ChartYAxis.Position.getType(side.yLabelPosition)) {
        ChartYAxis.Position.OUTSIDE_CHART -> yAxis.position = YAxis.YAxisLabelPosition.OUTSIDE_CHART
        ChartYAxis.Position.INSIDE_CHART -> yAxis.position = YAxis.YAxisLabelPosition.INSIDE_CHART
    }

    yAxis.xOffset = side.xOffset.toFloat()
    yAxis.isInverted = side.inverted

    // The zero line is drawn only when a zeroLine config exists and the minimum is exactly 0.0; a
    // null minimum or any other value hides it.
    if (side.zeroLine != null && side.axisMinimum == 0.0) {
        yAxis.setDrawZeroLine(true)
    } else {
        yAxis.setDrawZeroLine(false)
    }

    // The animation comes from the shared axis model, so animateY is started once for each of the
    // two setupYAxis calls with identical arguments.
    axis.animation?.let {
        chart.animateY(
            it.duration,
            ChartAxis.ChartAnimation.Type.getType(it.easing).easingFunction
        )
    }
}

/**
 * Applies the whole bar chart model to this chart: interaction flags, one data set per group, X
 * axis, both Y axes, legend, then data, bar widths and grouping, ending with a redraw.
 */
fun BarChart.applyBarChartData(viewData: BarChartField) {
    val data: List<BarChartField.ChartBarGroup> = viewData.group ?: emptyList()
    this.setDrawValueAboveBar(viewData.drawValueAboveBar)
    // Extra offsets are applied only when exactly four values are given, in left, top, right,
    // bottom order; any other size keeps the chart's current offsets.
    if (viewData.extraOffset.size == 4) {
        setExtraOffsets(
            viewData.extraOffset[0].toFloat(),
            viewData.extraOffset[1].toFloat(),
            viewData.extraOffset[2].toFloat(),
            viewData.extraOffset[3].toFloat()
        )
    }
    // All scaling is switched off here, but setScaleXEnabled and setScaleYEnabled are set again
    // from the model near the end, so those two calls win.
    setScaleEnabled(false)
    setScaleXEnabled(false)
    setScaleYEnabled(false)
    setPinchZoom(false)
    setDoubleTapToZoomEnabled(false)
    setHighlightPerTapEnabled(false)
    setHighlightFullBarEnabled(false)
    setHighlightPerDragEnabled(false)
    setDrawBorders(false)
    setDrawBarShadow(false)
    description.isEnabled = false
    setDrawGridBackground(false)
    // The library stops drawing value labels once more than 60 entries are visible.
    setMaxVisibleValueCount(60)

    val dataSets = ArrayList<IBarDataSet>()
    val yDependency = viewData.yAxis.dependency
    val drawValues = viewData.drawValuesEnabled
    val sets = ArrayList<BarDataSet>()
    // Data sets are built only when the first group has entries; otherwise dataSets stays empty
    // and the chart is given empty BarData.
    if (!data.firstOrNull()?.data.isNullOrEmpty()) {
        val entryCount = data.firstOrNull()?.data?.size ?: 0
        // Data sets are only built when every group has as many entries as the first one
        val hasValidData = data.all { (it.data?.size ?: 0) == entryCount }
        if (hasValidData) {
            // Gives every item at position i in each group the x index i, so entry 0 of all groups
            // sits at x 0, and IndexAxisValueFormatter can look up the label by that index.
            for (entryIndex in 0 until (data[0].data?.size ?: 0)) {
                for (groupIndex in data.indices) {
                    data[groupIndex].data?.get(entryIndex)?.index = entryIndex.toFloat()
                }
            }
            for (chartGroup in data) {
                val groupData = chartGroup.data
                // Whether a group is stacked is decided from its first item alone: more than one
                // value makes every item a stacked BarEntry, exactly one value a simple one.
                val (isStacked, entries) = if (!groupData.isNullOrEmpty() && groupData.first().values.isNotEmpty()) {
                    if (groupData.first().values.size > 1) {
                        Pair(true, groupData.map { BarEntry(it.index, it.values.map { it.toFloat() }.toFloatArray()) })
                    } else {
                        // A non-stacked item with no values is drawn as 0.
                        Pair(false, groupData.map { BarEntry(it.index, it.values.firstOrNull()?.toFloat() ?: 0f) })
                    }
                } else {
                    Pair(false, emptyList<BarEntry>())
                }
                val barDataSet = BarDataSet(entries, chartGroup.name ?: "")
                // Any dependency string other than "left" or "right", including null, binds the
                // set to the left axis.
                barDataSet.axisDependency = when (yDependency) {
                    "left" -> YAxis.AxisDependency.LEFT
                    "right" -> YAxis.AxisDependency.RIGHT
                    else -> YAxis.AxisDependency.LEFT
                }
                if (isStacked) {
                    // Stack colours and stack labels are taken from the group's first item and
                    // applied to the whole data set.
                    val colors = chartGroup.data?.firstOrNull()?.stackBarColors
                    barDataSet.setColors(colors)
                    val labels = chartGroup.data?.firstOrNull()?.stackBarLabels ?: emptyList()
                    barDataSet.stackLabels = labels.toTypedArray()
                } else {
                    // Simple bars use the first item's barColor for every bar in the group.
                    barDataSet.color = chartGroup.data?.firstOrNull()?.barColor ?: parseColorWithAlpha("#000000", true)
                }
                barDataSet.valueTextColor = parseColorSafe(chartGroup.textFont.color)
                barDataSet.valueTextSize = chartGroup.textFont.size.toFloat()
                barDataSet.valueTypeface = getTypeface(chartGroup.textFont.typeFace)

                // Each data set gets its own formatter built from its group.
                barDataSet.valueFormatter = BarValueFormatter(chartGroup)
                barDataSet.setDrawValues(drawValues)
                sets.add(barDataSet)
            }
        }
    }
    dataSets.addAll(sets)

    if (!data.isNullOrEmpty()) {
        // X labels come from the first group's items, one per entry index.
        val labels = data[0].data?.map { it.label } ?: emptyList()
        // This local xAxis (the model) shadows the chart's xAxis property only inside this block;
        // the uses after it refer to the chart's axis again.
        val xAxis = viewData.xAxis
        val groupCount = data.size
        val xAxisView = this.xAxis
        val xAxisConfig = xAxis.xAxisConfig
        xAxisView.granularity = 1f

        // With several groups, groupBars places each group across one x unit, so labels are
        // centred on the group instead of on the integer x value.
        if (groupCount > 1) xAxisView.setCenterAxisLabels(true) else xAxisView.setCenterAxisLabels(false)

        xAxisView.setValueFormatter(IndexAxisValueFormatter(labels))
        xAxisConfig.labelFont.apply {
            xAxisView.textSize = size.toFloat()
            xAxisView.textColor = parseColorWithAlpha(color, true)
            xAxisView.typeface = getTypeface(typeFace)
        }

        xAxisConfig.axisLine?.let {
            xAxisView.setDrawAxisLine(true)
            xAxisView.axisLineWidth = it.width.toFloat()
            xAxisView.axisLineColor = parseColorWithAlpha(it.color, true)
            xAxisView.setAxisLineDashedLine(
                DashPathEffect(
                    it.dashPhaseLengths.map { it.toFloat() }.toFloatArray(),
                    it.dashPhase.toFloat()
                )
            )
        } ?: xAxisView.setDrawAxisLine(false)

        xAxisConfig.gridLine?.let {
            xAxisView.setDrawGridLines(true)
            xAxisView.gridLineWidth = it.width.toFloat()
            xAxisView.gridColor = parseColorWithAlpha(it.color, true)
            xAxisView.setGridDashedLine(
                DashPathEffect(
                    it.dashPhaseLengths.map { it.toFloat() }.toFloatArray(),
                    it.dashPhase.toFloat()
                )
            )
        } ?: xAxisView.setDrawGridLines(false)

        // Every model position maps one to one onto the library's XAxisPosition, with no fallback
        // branch.
        when (ChartXAxis.Position.getType(xAxisConfig.xLabelPosition)) {
            ChartXAxis.Position.BOTTOM -> xAxisView.position = XAxis.XAxisPosition.BOTTOM
            ChartXAxis.Position.TOP -> xAxisView.position = XAxis.XAxisPosition.TOP
            ChartXAxis.Position.BOTH_SIDED -> xAxisView.position = XAxis.XAxisPosition.BOTH_SIDED
            ChartXAxis.Position.TOP_INSIDE -> xAxisView.position = XAxis.XAxisPosition.TOP_INSIDE
            ChartXAxis.Position.BOTTOM_INSIDE -> xAxisView.position = XAxis.XAxisPosition.BOTTOM_INSIDE
        }
        xAxisView.labelRotationAngle = xAxisConfig.xLabelRotationAngle.toFloat()
        xAxisView.yOffset = xAxisConfig.yOffset.toFloat()
        xAxis.animation?.let {
            animateX(
                it.duration,
                ChartAxis.ChartAnimation.Type.getType(it.easing).easingFunction
            )
        }
    }

    // Enabling is applied even when there is no data, so axes can still show or hide on an empty
    // chart.
    xAxis.setEnabled(viewData.xAxis.xAxisConfig.enabled)
    axisLeft.setEnabled(viewData.yAxis.leftAxisConfig.enabled)
    axisRight.setEnabled(viewData.yAxis.rightAxisConfig.enabled)

    setupYAxis(this, viewData.yAxis, viewData.yAxis.leftAxisConfig, isLeft = true)
    setupYAxis(this, viewData.yAxis, viewData.yAxis.rightAxisConfig, isLeft = false)

    viewData.legend?.let {
        val legend = this.legend
       // Unknown vertical alignment strings fall back to TOP, horizontal ones to LEFT, orientation
       // to HORIZONTAL.
       legend.verticalAlignment = when {
            it.verticalAlignment == ChartLegend.VerticalAlignment.TOP.value -> Legend.LegendVerticalAlignment.TOP
            it.verticalAlignment == ChartLegend.VerticalAlignment.BOTTOM.value -> Legend.LegendVerticalAlignment.BOTTOM
            else -> Legend.LegendVerticalAlignment.TOP
        }
        legend.horizontalAlignment = when {
            it.horizontalAlignment == ChartLegend.HorizontalAlignment.LEFT.value -> Legend.LegendHorizontalAlignment.LEFT
            it.horizontalAlignment == ChartLegend.HorizontalAlignment.RIGHT.value -> Legend.LegendHorizontalAlignment.RIGHT
            it.horizontalAlignment == ChartLegend.HorizontalAlignment.CENTER.value -> Legend.LegendHorizontalAlignment.CENTER
            else -> Legend.LegendHorizontalAlignment.LEFT
        }
        legend.orientation = when {
            it.orientation == ChartLegend.Orientation.VERTICAL.value -> Legend.LegendOrientation.VERTICAL
            it.orientation == ChartLegend.Orientation.HORIZONTAL.value -> Legend.LegendOrientation.HORIZONTAL
            else -> Legend.LegendOrientation.HORIZONTAL
        }
        legend.setDrawInside(it.drawInside)

        it.textFont?.let { font ->
            legend.textSize = font.size.toFloat()
            legend.textColor = parseColorWithAlpha(font.color, true)
            legend.typeface = getTypeface(font.typeFace)
        }

        // A null form is looked up as an empty string.
        when (ChartLegend.Form.getType(it.form ?: "")) {
            ChartLegend.Form.SQUARE -> legend.form = Legend.LegendForm.SQUARE
            ChartLegend.Form.CIRCLE -> legend.form = Legend.LegendForm.CIRCLE
            ChartLegend.Form.LINE -> legend.form = Legend.LegendForm.LINE
            ChartLegend.Form.EMPTY -> legend.form = Legend.LegendForm.EMPTY
            ChartLegend.Form.NONE -> legend.form = Legend.LegendForm.NONE
        }
        legend.formSize = it.formSize.toFloat()
        legend.xEntrySpace = 4f
        legend.xOffset = it.xOffset.toFloat()
        legend.yOffset = it.yOffset.toFloat()
    }
    // Only a missing legend config disables the legend; a present one leaves its enabled state
    // untouched.
    if (viewData.legend == null) legend.setEnabled(false)

    setDragXEnabled(viewData.dragXEnabled)
    setDragYEnabled(viewData.dragYEnabled)
    setScaleXEnabled(viewData.scaleXEnabled)
    setScaleYEnabled(viewData.scaleYEnabled)
    // zoom multiplies the current scale around point 0,0, so initScale values of 1 keep the chart
    // unscaled.
    zoom(viewData.initScaleX.toFloat(), viewData.initScaleY.toFloat(), 0f, 0f)
    val barData = BarData(dataSets)
    // Bar width and grouping below act on the BarData that was just set, so setData must come
    // before them.
    setData(barData)
    val barSpacePercent = viewData.barSpacing
    // groupSpacing and barSpacing are percentages of one x unit; for example 20 and 5 give 0.2 and
    // 0.05.
    val barSpace = (viewData.groupSpacing / 100.0).toFloat()
    val barWidth = (barSpacePercent / 100.0).toFloat()
    val entryCount = data.firstOrNull()?.data?.size ?: 1
    // Width of one bar so that all bars of a group plus the spacings fill one x unit
    val barTotalWidth = 1 - barSpace - data.size * barWidth
    // With the numbers above and three groups, 1 - 0.2 - 3 * 0.05 = 0.65 of space is left, so each
    // bar gets 0.65 / 3 ≈ 0.217.
    val barWidthAdjusted = barTotalWidth / data.size
    getBarData().barWidth = barWidthAdjusted
    if (data.size > 1 && dataSets.size > 1) {
        xAxis.axisMinimum = 0f
        // The library's group width is sets * (barWidth + 0.05) + 0.2; with the adjusted bar width
        // this adds up to exactly 1, so the axis ends at entryCount and each group fills one x
        // unit.
        xAxis.axisMaximum = getBarData().getGroupWidth(barSpace, barWidth) * entryCount + 0f
        groupBars(0f, barSpace, barWidth)
    }
    // Forces a redraw so the new settings and data show at once.
    invalidate()
}
