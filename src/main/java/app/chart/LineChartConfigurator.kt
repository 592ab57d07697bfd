/*
 * Configures a chart from a LineChartField model in one pass: it fixes offsets and interaction
 * flags, styles the X axis and both Y axes, sets up or disables the legend, turns each model data
 * set into a library LineDataSet, then assigns the data, applies an optional highlight and
 * redraws. applyLineChartField is the entry point. It calls applyXAxisConfig once and
 * applyYAxisConfig twice, for the left axis and then the right, and each of these may also start
 * an axis animation on the chart. The private toTypeface extension turns every font style string
 * into a default typeface. Data is assigned only after axes and legend are set, and invalidate
 * comes last so the chart redraws with everything applied.
 */
package app.chart

import android.graphics.DashPathEffect
import android.graphics.Typeface

import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter
import com.github.mikephil.charting.highlight.Highlight
import app.functional.input.AxisValueFormatter
import app.jallelor.ui.FieldViewBinder
import com.garnelor.jallelor.model.ChartAxis
import com.garnelor.jallelor.model.ChartFont
import com.garnelor.jallelor.model.ChartLegend
import com.garnelor.jallelor.model.ChartXAxis
import com.garnelor.jallelor.model.ChartYAxis
import com.garnelor.jallelor.model.LineChartField
import com.garnelor.jallelor.model.LineChartLine

/**
 * Applies the whole model to this chart; it rebuilds the chart's data every call instead of adding
 * to it.
 */
fun CustomLineChart.applyLineChartField(viewData: LineChartField) {
    val extraOffset = viewData.extraOffset
    val drawMarkersEnabled = viewData.drawMarkersEnabled

    // Offsets are applied only when exactly four values are given, in the library's left, top,
    // right, bottom order; any other size leaves the current offsets untouched.
    if (extraOffset.size == 4) {
        this.setExtraOffsets(
            extraOffset[0].toFloat(),
            extraOffset[1].toFloat(),
            extraOffset[2].toFloat(),
            extraOffset[3].toFloat(),
        )
    }

    // All touch zooming and tap or drag highlighting is switched off, so highlights appear only
    // through the model's highlight applied below; only marker drawing is left to the model.
    this.setScaleEnabled(false)
    this.isScaleXEnabled = false
    this.isScaleYEnabled = false
    this.setPinchZoom(false)
    this.isDoubleTapToZoomEnabled = false
    this.isHighlightPerTapEnabled = false
    this.isHighlightPerDragEnabled = false
    this.setDrawBorders(false)
    this.description.isEnabled = false
    this.setDrawMarkers(drawMarkersEnabled)
    this.setDrawGridBackground(false)

    // X labels come only from the first data set, one per entry in order, and are null when there
    // are no data sets; labels on later sets are not read.
    val labelList = viewData.lineDataSets
        .firstOrNull()
        ?.values
        ?.map { it.label }

    // Axes are enabled or disabled first, but each axis is still fully configured below even when
    // disabled.
    this.xAxis.isEnabled = viewData.xAxis.xAxisConfig.enabled
    this.axisLeft.isEnabled = viewData.yAxis.leftAxisConfig.enabled
    this.axisRight.isEnabled = viewData.yAxis.rightAxisConfig.enabled

    applyXAxisConfig(this, viewData.xAxis, viewData.xAxis.xAxisConfig, labelList)

    applyYAxisConfig(this, viewData.yAxis, viewData.yAxis.leftAxisConfig, true)
    applyYAxisConfig(this, viewData.yAxis, viewData.yAxis.rightAxisConfig, false)

    // A missing legend disables it; otherwise each string is matched against the model enum
    // values, and null or unknown values fall back to TOP, LEFT and HORIZONTAL.
    if (viewData.legend != null) {
        val legend = this.legend

        legend.verticalAlignment = when (viewData.legend?.verticalAlignment) {
            ChartLegend.VerticalAlignment.TOP.value -> Legend.LegendVerticalAlignment.TOP
            ChartLegend.VerticalAlignment.BOTTOM.value -> Legend.LegendVerticalAlignment.BOTTOM
            else -> Legend.LegendVerticalAlignment.TOP
        }
        legend.horizontalAlignment = when (viewData.legend?.horizontalAlignment) {
            ChartLegend.HorizontalAlignment.LEFT.value -> Legend.LegendHorizontalAlignment.LEFT
            ChartLegend.HorizontalAlignment.RIGHT.value -> Legend.LegendHorizontalAlignment.RIGHT
            ChartLegend.HorizontalAlignment.CENTER.value -> Legend.LegendHorizontalAlignment.CENTER
            else -> Legend.LegendHorizontalAlignment.LEFT
        }
        legend.orientation = when (viewData.legend?.orientation) {
            ChartLegend.Orientation.VERTICAL.value -> Legend.LegendOrientation.VERTICAL
            ChartLegend.Orientation.HORIZONTAL.value -> Legend.LegendOrientation.HORIZONTAL
            else -> Legend.LegendOrientation.HORIZONTAL
        }
        legend.setDrawInside(viewData.legend?.drawInside ?: false)

        // Without a textFont the legend keeps whatever text size, color and typeface it already
        // had.
        viewData.legend?.let { legendData ->
            legendData.textFont?.let {
                legend.textSize = it.size.toFloat()
                legend.textColor = FieldViewBinder.parseColorWithAlpha(it.color, true)
                legend.setTypeface(it.typeFace.toTypeface())
            }
        }

        // The when covers all five model forms, each mapped to the library form of the same name.
        when (ChartLegend.Form.getType(viewData.legend?.form ?: "")) {
            ChartLegend.Form.SQUARE -> legend.form = Legend.LegendForm.SQUARE
            ChartLegend.Form.CIRCLE -> legend.form = Legend.LegendForm.CIRCLE
            ChartLegend.Form.LINE -> legend.form = Legend.LegendForm.LINE
            ChartLegend.Form.EMPTY -> legend.form = Legend.LegendForm.EMPTY
            ChartLegend.Form.NONE -> legend.form = Legend.LegendForm.NONE
        }

        // Missing sizes fall back to 9 for the form and 10 for each offset, while the horizontal
        // entry spacing is always 4.
        legend.formSize = viewData.legend?.formSize?.toFloat() ?: 9f
        legend.xEntrySpace = 4f
        legend.xOffset = viewData.legend?.xOffset?.toFloat() ?: 10f
        legend.yOffset = viewData.legend?.yOffset?.toFloat() ?: 10f
    } else {
        this.legend.isEnabled = false
    }

    val lineDataSets = viewData.lineDataSets
    val drawValuesEnabled = viewData.drawValuesEnabled

    // Entry x values are positions, not model data: values 5, 8, 3 become (0,5), (1,8), (2,3),
    // which lines up with the index labels set on the X axis.
    val dataSets = lineDataSets.map { data ->
        val values = (0 until data.values.size).map { i ->
            Entry(i.toFloat(), data.values[i].data.toFloat())
        }

        // When the chart already holds data, each model set overwrites the values of the chart's
        // first set in turn and the lambda yields null, so filterNotNull leaves nothing from that
        // set in dataSets.
        if (this.data != null && this.data.dataSetCount > 0) {
            // The chart already holds data: refresh the first data set in place
            val set = this.data.getDataSetByIndex(0) as com.github.mikephil.charting.data.LineDataSet
            set.setValues(values)
            set.notifyDataSetChanged()
            this.data.notifyDataChanged()
            this.notifyDataSetChanged()
            null
        } else {
            // A fresh set is labelled with the model set's name, which is what the legend shows.
            val set = com.github.mikephil.charting.data.LineDataSet(values, data.name).apply {
                setDrawIcons(false)

                data.line.lineColor?.let { color = FieldViewBinder.parseColorWithAlpha(it, true) }
                data.line.lineWidth?.let { setLineWidth(it.toFloat()) }

                // The when covers all four model line modes.
                mode = when (LineChartLine.Mode.getType(data.line.lineMode)) {
                    LineChartLine.Mode.LINEAR -> com.github.mikephil.charting.data.LineDataSet.Mode.LINEAR
                    LineChartLine.Mode.STEPPED -> com.github.mikephil.charting.data.LineDataSet.Mode.STEPPED
                    LineChartLine.Mode.CUBIC_BEZIER -> com.github.mikephil.charting.data.LineDataSet.Mode.CUBIC_BEZIER
                    LineChartLine.Mode.HORIZONTAL_BEZIER -> com.github.mikephil.charting.data.LineDataSet.Mode.HORIZONTAL_BEZIER
                }

                // A dash is drawn only when the flag is on and all three lengths are present;
                // otherwise the line is solid.
                if (data.line.enableDashedLine &&
                    data.line.dashedLineLength != null &&
                    data.line.dashedLineSpaceLength != null &&
                    data.line.dashedLinePhase != null
                ) {
                    enableDashedLine(
                        data.line.dashedLineLength!!.toFloat(),
                        data.line.dashedLineSpaceLength!!.toFloat(),
                        data.line.dashedLinePhase!!.toFloat(),
                    )
                } else {
                    disableDashedLine()
                }

                // A circle hole can appear only when points are drawn; turning points off also
                // turns the hole off.
                if (data.point.enabled) {
                    setDrawCircles(true)
                    data.point.pointRadius?.let { setCircleRadius(it.toFloat()) }
                    data.point.pointColor?.let { setCircleColor(FieldViewBinder.parseColorWithAlpha(it, true)) }
                    if (data.point.enableCircleHole) {
                        setDrawCircleHole(true)
                        data.point.circleHoleRadius?.let { setCircleHoleRadius(it.toFloat()) }
                        data.point.circleHoleColor?.let { setCircleHoleColor(FieldViewBinder.parseColorWithAlpha(it, true)) }
                    } else {
                        setDrawCircleHole(false)
                    }
                } else {
                    setDrawCircles(false)
                    setDrawCircleHole(false)
                }

                // The legend form entry for each set gets a fixed width, dash pattern and size,
                // whatever the model says.
                formLineWidth = 1f
                formLineDashEffect = DashPathEffect(floatArrayOf(10f, 5f), 0f)
                formSize = 15f

                setDrawValues(drawValuesEnabled)
                valueTextColor = FieldViewBinder.parseColorSafe(data.valueFont.color)
                valueTextSize = data.valueFont.size.toFloat()
                valueTypeface = data.valueFont.typeFace.toTypeface()
                // Value labels use the set's own font and a LineValueFormatter built from the
                // model set.
                valueFormatter = LineValueFormatter(data)

                // A null or empty fill color means no area fill under the line.
                if (data.fillColor.isNullOrEmpty()) {
                    setDrawFilled(false)
                } else {
                    setDrawFilled(true)
                    fillColor = FieldViewBinder.parseColorWithAlpha(data.fillColor, true)
                }

                // The let block ends in an assignment and so yields Unit, never null, which means
                // the elvis lambda runs only when highlightIndicator is null and then turns
                // indicators off.
                data.highlightIndicator?.let { highlight ->
                    setDrawHighlightIndicators(highlight.enableDrawHighlightIndicators)
                    highLightColor = FieldViewBinder.parseColorWithAlpha(highlight.highLightColor, true)
                    highlightLineWidth = highlight.highlightLineWidth.toFloat()
                } ?: {
                    setDrawHighlightIndicators(false)
                }()
            }
            set
        }
    }.filterNotNull()

    // The chart's data is replaced with a LineData holding only the sets built above.
    this.data = com.github.mikephil.charting.data.LineData(dataSets)

    // The highlight always targets data set 0, and its x is an entry position, as in the entries
    // built above.
    viewData.highlight?.let {
        this.highlightValue(
            Highlight(
                it.xAxisIndex.toFloat(),
                it.yAxisValue.toFloat(),
                0,
            ),
        )
    }

    this.invalidate()
}

/**
 * Only the style changes (bold, italic, both or normal); the font family is always the default
 * one.
 */
private fun String.toTypeface(): Typeface {
    return when (ChartFont.ChartTypeFace.getType(this)) {
        ChartFont.ChartTypeFace.BOLD -> Typeface.defaultFromStyle(Typeface.BOLD)
        ChartFont.ChartTypeFace.ITALIC -> Typeface.defaultFromStyle(Typeface.ITALIC)
        ChartFont.ChartTypeFace.BOLD_ITALIC -> Typeface.defaultFromStyle(Typeface.BOLD_ITALIC)
        ChartFont.ChartTypeFace.NORMAL -> Typeface.defaultFromStyle(Typeface.NORMAL)
    }
}

/**
 * Styles the X axis from viewData, while data is read only for its optional animation.
 */
private fun applyXAxisConfig(
    chart: CustomLineChart,
    data: ChartXAxis,
    viewData: ChartXAxis.ChartXAxisConfig,
    labels: List<String>?,
) {
    val binding = chart.xAxis

    // Granularity 1 keeps labels on whole positions, matching the index-based labels; with no
    // labels the axis keeps its current formatter.
    binding.granularity = 1f
    if (!labels.isNullOrEmpty()) binding.valueFormatter = IndexAxisValueFormatter(labels)

    viewData.labelFont.also {
        binding.textSize = it.size.toFloat()
        binding.textColor = FieldViewBinder.parseColorWithAlpha(it.color, true)
        binding.typeface = it.typeFace.toTypeface()
    }

    // A null axis line turns the line off. Otherwise dashPhaseLengths become the dash intervals,
    // which Android's DashPathEffect requires to have an even count of at least two.
    viewData.axisLine?.let {
        binding.setDrawAxisLine(true)
        binding.axisLineWidth = it.width.toFloat()
        binding.axisLineColor = FieldViewBinder.parseColorWithAlpha(it.color, true)
        binding.setAxisLineDashedLine(
            (
                DashPathEffect(
                    it.dashPhaseLengths.map { phase -> phase.toFloat() }.toFloatArray(),
                    it.dashPhase.toFloat(),
                )
                ),
        )
    } ?: binding.setDrawAxisLine(false)

    // Grid lines follow the same rule and dash format as the axis line above.
    viewData.gridLine?.let {
        binding.setDrawGridLines(true)
        binding.gridLineWidth = it.width.toFloat()
        binding.gridColor = FieldViewBinder.parseColorWithAlpha(it.color, true)
        binding.setGridDashedLine(
            (
                DashPathEffect(
                    it.dashPhaseLengths.map { phase -> phase.toFloat() }.toFloatArray(),
                    it.dashPhase.toFloat(),
                )
                ),
        )
    } ?: binding.setDrawGridLines(false)

    // The when covers all five model positions, each mapped to the library position of the same
    // name.
    binding.position = when (ChartXAxis.Position.getType(viewData.xLabelPosition)) {
        ChartXAxis.Position.BOTTOM -> XAxis.XAxisPosition.BOTTOM
        ChartXAxis.Position.TOP -> XAxis.XAxisPosition.TOP
        ChartXAxis.Position.BOTH_SIDED -> XAxis.XAxisPosition.BOTH_SIDED
        ChartXAxis.Position.TOP_INSIDE -> XAxis.XAxisPosition.TOP_INSIDE
        ChartXAxis.Position.BOTTOM_INSIDE -> XAxis.XAxisPosition.BOTTOM_INSIDE
    }
    binding.labelRotationAngle = viewData.xLabelRotationAngle.toFloat()
    binding.yOffset = viewData.yOffset.toFloat()

    // The X animation starts as soon as the axis is configured, using the easing function looked
    // up from the model's easing string.
    data.animation?.also {
        chart.animateX(
            it.duration,
            ChartAxis.ChartAnimation.Type.getType(it.easing).easingFunction,
        )
    }
}

/**
 * Styles one Y axis. isLeft chooses both the axis and which config's label format is read, so
 * callers must pass the matching config as viewData.
 */
private fun applyYAxisConfig(
    chart: CustomLineChart,
    data: ChartYAxis,
    viewData: ChartYAxis.ChartYAxisConfig,
    isLeft: Boolean,
) {
    val binding = if (isLeft) chart.axisLeft else chart.axisRight
    val format = if (isLeft) data.leftAxisConfig.labelFont.format else data.rightAxisConfig.labelFont.format

    // The requested label count is clamped to 2 through 25, so 1 becomes 2 and 40 becomes 25,
    // while the force flag is passed through unchanged.
    viewData.labelCount?.let {
        val defStart = 2
        val defEnd = 25
        val count = it.count.coerceIn(defStart, defEnd)
        binding.setLabelCount(count, it.force)
    }

    binding.valueFormatter = AxisValueFormatter(format, 2)
    // spaceTop is the library's extra headroom above the highest value, given as a percent of the
    // axis range.
    binding.spaceTop = 15f
    viewData.labelFont.also {
        binding.textSize = it.size.toFloat()
        binding.textColor = FieldViewBinder.parseColorWithAlpha(it.color, true)
        binding.typeface = it.typeFace.toTypeface()
    }
    // A bound is set only when given; a missing bound leaves the axis's existing minimum or
    // maximum in place.
    viewData.axisMinimum?.also { binding.axisMinimum = it.toFloat() }
    viewData.axisMaximum?.also { binding.axisMaximum = it.toFloat() }

    viewData.axisLine?.let {
        binding.setDrawAxisLine(true)
        binding.axisLineWidth = it.width.toFloat()
        binding.axisLineColor = FieldViewBinder.parseColorWithAlpha(it.color, true)
        binding.setAxisLineDashedLine(
            (
                DashPathEffect(
                    it.dashPhaseLengths.map { phase -> phase.toFloat() }.toFloatArray(),
                    it.dashPhase.toFloat(),
                )
                ),
        )
    } ?: binding.setDrawAxisLine(false)

    viewData.gridLine?.let {
        binding.setDrawGridLines(true)
        binding.gridLineWidth = it.width.toFloat()
        binding.gridColor = FieldViewBinder.parseColorWithAlpha(it.color, true)
        binding.setGridDashedLine(
            (
                DashPathEffect(
                    it.dashPhaseLengths.map { phase -> phase.toFloat() }.toFloatArray(),
                    it.dashPhase.toFloat(),
                )
                ),
        )
    } ?: binding.setDrawGridLines(false)

    // The when covers both model label positions.
    when (ChartYAxis.Position.getType(viewData.yLabelPosition)) {
        ChartYAxis.Position.OUTSIDE_CHART -> binding.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART)
        ChartYAxis.Position.INSIDE_CHART -> binding.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART)
    }
    binding.xOffset = viewData.xOffset.toFloat()
    binding.isInverted = viewData.inverted
    // The zero line is drawn only when a zeroLine config exists and the minimum is exactly 0.0;
    // for example a minimum of null or -5 turns it off even if the data crosses zero.
    if (viewData.zeroLine != null && viewData.axisMinimum == 0.0) {
        binding.setDrawZeroLine(true)
    } else {
        binding.setDrawZeroLine(false)
    }
    // This runs once per call, so a model with an animation starts the Y animation twice, once
    // from the left axis call and once from the right, with the same settings.
    data.animation?.also {
        chart.animateY(
            it.duration,
            ChartAxis.ChartAnimation.Type.getType(it.easing).easingFunction,
        )
    }
}
