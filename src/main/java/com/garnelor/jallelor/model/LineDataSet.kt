package com.garnelor.jallelor.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * @param name The name of this DataSet
 * @param values The value list of this DataSet
 * @param line The style of line
 * @param point The style of point
 * @param _valueFont The font of the values, a default font is used when absent
 * @param fillColor The color for filling the area between the line of this DataSet and the bottom of chart
 * @param highlightIndicator The indicator while highlighting a value in this DataSet
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class LineDataSet @JsonCreator constructor(
        @JsonProperty("name") val name: String?,
        @JsonProperty("values") val values: List<LineData>,
        @JsonProperty("line") val line: LineChartLine,
        @JsonProperty("point") val point: LineChartPoint,
        @JsonProperty("valueFont") val _valueFont: ChartFont? = null,
        @JsonProperty("fillColor") val fillColor: String?,
        @JsonProperty("highlightIndicator") val highlightIndicator: ChartHighlightIndicator?,
        ) {

    @JsonIgnore
    val valueFont = _valueFont ?: ChartFont()

    /**
     * Deep copy: entries, line, point and highlight indicator are cloned. The clone gets the
     * resolved font, so a set read without a font yields a clone with a non-null _valueFont;
     * equality still matches because it compares valueFont.
     */
    fun clone(): LineDataSet {
        return LineDataSet(
                name = name,
                values = values.map { it.clone() },
                line = line.clone(),
                point = point.clone(),
                _valueFont = valueFont.clone(),
                fillColor = fillColor,
                highlightIndicator = highlightIndicator?.clone()
        )
    }

    /**
     * Uses valueFont, not _valueFont, matching equals. values.hashCode depends on entry order and
     * on LineData.hashCode.
     */
    override fun hashCode(): Int {
        var result = name?.hashCode() ?: 0
        result = 31 * result + values.hashCode()
        result = 31 * result + line.hashCode()
        result = 31 * result + point.hashCode()
        result = 31 * result + valueFont.hashCode()
        result = 31 * result + (fillColor?.hashCode() ?: 0)
        result = 31 * result + (highlightIndicator?.hashCode() ?: 0)
        return result
    }

    /**
     * List equality is order-sensitive, so the same entries in another order make the sets
     * unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (other is LineDataSet) {
            if(other.name == name && other.values == values && other.line == line && other.point == point
                    && other.valueFont == valueFont && other.fillColor == fillColor
                    && other.highlightIndicator == highlightIndicator) {
                return true
            }
        }
        return false
    }
}
