/*
 * Builds an MPAndroidChart pie from a PieChartField description: setup copies the field's center
 * text, hole, legend, slice entries and fonts onto the chart, then animates it in. Colors go
 * through FieldViewBinder.parseColorWithAlpha, and typefaces go through loadTypeface, which picks
 * a bundled Roboto asset by style name. setup can run again on the same view because the center
 * text and hole are first switched off and only turned back on when the field asks for them.
 */
package app.chart

import android.content.Context
import android.graphics.Typeface
import com.github.mikephil.charting.animation.Easing
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.PercentFormatter
import com.garnelor.jallelor.model.PieChartField
import app.jallelor.ui.FieldViewBinder
import app.jallelor.ui.JalleLorUtils

class PieChartView(context: Context) : PieChart(context) {

    fun setup(field: PieChartField){

        // Reset first so that a field without center text, or with empty text, leaves none drawn.
        setDrawCenterText(false)
        field.centerText?.let{
            if (it.text.isNotEmpty()){
                setDrawCenterText(true)
                centerText = it.text
                setCenterTextColor(FieldViewBinder.parseColorWithAlpha(it.textFont.color, true))
                setCenterTextSize(it.textFont.size.toFloat())
                setCenterTextTypeface(loadTypeface(context, it.textFont.typeFace))
            }
        }

        // Same reset pattern: the hole appears only for a positive holeRadius, so a radius of 0
        // keeps a solid pie.
        isDrawHoleEnabled = false
        field.centerHole?.let {
            if (it.holeRadius>0){
                isDrawHoleEnabled = true
                holeRadius = it.holeRadius.toFloat()
                transparentCircleRadius = it.transparentCircleRadius.toFloat()
                setTransparentCircleAlpha(it.transparentCircleAlpha)
                setHoleColor(FieldViewBinder.parseColorWithAlpha(it.holeColor, true))
                setTransparentCircleColor(FieldViewBinder.parseColorWithAlpha(it.transparentCircleColor, true))
            }
        }

        field.legend?.let{
            val legend = legend
            // Unrecognised strings, including ones that differ only in case, fall back to LEFT,
            // TOP and HORIZONTAL respectively.
            legend.horizontalAlignment = when(it.horizontalAlignment){
                "left" -> Legend.LegendHorizontalAlignment.LEFT
                "center" -> Legend.LegendHorizontalAlignment.CENTER
                "right" -> Legend.LegendHorizontalAlignment.RIGHT
                else -> Legend.LegendHorizontalAlignment.LEFT
            }
            legend.verticalAlignment = when(it.verticalAlignment){
                "top" -> Legend.LegendVerticalAlignment.TOP
                "center" -> Legend.LegendVerticalAlignment.CENTER
                "bottom" -> Legend.LegendVerticalAlignment.BOTTOM
                else -> Legend.LegendVerticalAlignment.TOP
            }
            legend.orientation = when(it.orientation){
                "horizontal" -> Legend.LegendOrientation.HORIZONTAL
                "vertical" -> Legend.LegendOrientation.VERTICAL
                else -> Legend.LegendOrientation.HORIZONTAL
            }
            legend.setDrawInside(it.drawInside)
            legend.textSize = it.textFont.size.toFloat()
            legend.setTextColor(FieldViewBinder.parseColorWithAlpha(it.textFont.color, true))
            legend.typeface = loadTypeface(context, it.textFont.typeFace)
            legend.xOffset = it.xOffset.toFloat()
            legend.yOffset = it.yOffset.toFloat()
        }?: run{
            legend.isEnabled = false
        }

        val entries = field.pieEntrySet
        val entryList:ArrayList<PieEntry> = arrayListOf()
        val colorList:ArrayList<Int> = arrayListOf()

        // Labels, values and colors are appended in the same order, so the color at index i
        // belongs to slice i; an empty entry set yields a chart with no slices.
        for (entry in entries.entries){
            entryList.add(PieEntry(entry.value.toFloat(), entry.label))
            colorList.add(FieldViewBinder.parseColorWithAlpha(entry.color, true))
        }
        val dataSet = PieDataSet(entryList, "")
        dataSet.setDrawIcons(false)
        dataSet.colors = colorList
        dataSet.sliceSpace = entries.sliceSpace.toFloat()
        dataSet.selectionShift = entries.selectionShift.toFloat()

        val data = PieData(dataSet)
        data.setValueTextSize(entries.valueFont.size.toFloat())
        data.setValueTextColor(FieldViewBinder.parseColorWithAlpha(entries.valueFont.color, true))
        data.setValueTypeface(loadTypeface(context, entries.valueFont.typeFace))
        setEntryLabelTextSize(entries.labelFont.size.toFloat())
        setEntryLabelColor(FieldViewBinder.parseColorWithAlpha(entries.labelFont.color, true))
        setEntryLabelTypeface(loadTypeface(context,entries.labelFont.typeFace))

        setUsePercentValues(entries.usePercentValues)

        // With percent values on, the chart turns each value into its share of the total (values 1
        // and 3 become 25 and 75), and PercentFormatter adds the percent sign.
        if (entries.usePercentValues){
            data.setValueFormatter(PercentFormatter())
        }
        this.data = data

        description.isEnabled = false
        // Extra padding in dp around the pie, in the order left, top, right, bottom.
        setExtraOffsets(5.0f, 10.0f, 5.0f, 5.0f)
        dragDecelerationFrictionCoef = 0.95f

        rotationAngle = 0.0f
        isRotationEnabled = true
        isHighlightPerTapEnabled = true

        // Slices grow in over 1400 ms; highlightValues(null) then clears any selection left from a
        // previous setup, and invalidate requests a redraw.
        animateY(1400,Easing.EaseInOutQuad)

        highlightValues(null)
        invalidate()
    }

    companion object{
        @JvmStatic
        fun loadTypeface(context: Context, fontStyle:String?):Typeface{
            return fontStyle?.let {
                when (it) {
                    "black" -> Typeface.createFromAsset(context.assets, JalleLorUtils.robotoBlackFontPath)
                    "bold" -> Typeface.createFromAsset(context.assets, JalleLorUtils.robotoBoldFontPath)
                    "semibold" -> Typeface.createFromAsset(context.assets, JalleLorUtils.robotoRegularAltFontPath)
                    "medium" -> Typeface.createFromAsset(context.assets, JalleLorUtils.robotoMediumFontPath)
                    "italic" -> Typeface.createFromAsset(context.assets, JalleLorUtils.robotoItalicFontPath)
                    else -> Typeface.createFromAsset(context.assets, JalleLorUtils.robotoRegularFontPath)
                }
            }?:Typeface.createFromAsset(context.assets, JalleLorUtils.robotoRegularDefaultFontPath)
        }
    }
}
