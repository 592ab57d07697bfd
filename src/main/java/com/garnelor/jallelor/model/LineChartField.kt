/*
 * Models a line chart field from JSON: its data sets plus optional value, marker, offset, axis,
 * legend and highlight settings on top of the common Field properties. Optional settings arrive in
 * underscore-prefixed constructor values and are resolved into non-null properties with defaults
 * at construction. clone deep-copies the data sets and chart parts and takes the inherited values
 * from super.clone(); equals and hashCode compare the resolved values.
 */
package com.garnelor.jallelor.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class LineChartField @JsonCreator constructor(
    @JsonProperty("lineDataSets") val lineDataSets: List<LineDataSet>,
    @JsonProperty("drawValuesEnabled") val _drawValuesEnabled: Boolean? = null,
    @JsonProperty("drawMarkersEnabled") val _drawMarkersEnabled: Boolean? = null,
    @JsonProperty("extraOffset") val _extraOffset: List<Double>? = null,
    @JsonProperty("xAxis") val _xAxis: ChartXAxis? = null,
    @JsonProperty("yAxis") val _yAxis: ChartYAxis? = null,
    @JsonProperty("legend") val legend: ChartLegend?,
    @JsonProperty("highlight") val highlight: ChartHighlight?,
    @JsonProperty("id") id: String,
    @JsonProperty("type") type: String,
    @JsonProperty("version") version: Int,
    @JsonProperty("events") events: List<Event>?,
    @JsonProperty("dimension") dimension: Dimension?,
    @JsonProperty("padding") padding: DoubleArray?,
    @JsonProperty("margin") margin: DoubleArray?,
    @JsonProperty("backgroundColor") backgroundColor: String?,
    @JsonProperty("gravity") gravity: String?,
    @JsonProperty("border") border: Border?
) : Field(id, type, version, events, dimension, padding, margin, backgroundColor, gravity, border) {
    @JsonIgnore
    val drawValuesEnabled: Boolean = _drawValuesEnabled ?: true

    @JsonIgnore
    val drawMarkersEnabled: Boolean = _drawMarkersEnabled ?: true

    /**
     * Defaults to four zero offsets; a list supplied in JSON is used as given, with no check on
     * its length.
     */
    @JsonIgnore
    val extraOffset: List<Double> = _extraOffset ?: listOf(0.0, 0.0, 0.0, 0.0)

    /**
     * Missing axes become freshly built default axes, so xAxis and yAxis can be used without null
     * checks.
     */
    @JsonIgnore
    val xAxis: ChartXAxis = _xAxis ?: ChartXAxis()

    @JsonIgnore
    val yAxis: ChartYAxis = _yAxis ?: ChartYAxis()

    override fun clone(): LineChartField {
        val clone = super.clone()

        // Resolved defaults are passed back in, so the clone's underscore values are never null;
        // extraOffset is passed as the same list instance, and a null events list from the Field
        // copy becomes an empty list.
        val cloneSelf = LineChartField(
            lineDataSets.map { it.clone() },
            drawValuesEnabled,
            drawMarkersEnabled,
            extraOffset,
            xAxis.clone(),
            yAxis.clone(),
            legend?.clone(),
            highlight?.clone(),
            clone.id,
            clone.type,
            clone.version,
            clone.events ?: emptyList(),
            clone.dimension,
            clone.padding,
            clone.margin,
            clone.backgroundColor,
            clone.gravity,
            clone.border
        )

        return cloneSelf
    }

    /**
     * Data sets are compared element by element in order through List equality, so the same sets
     * in a different order are not equal.
     */
    override fun equals(other: Any?): Boolean {
        return (other is LineChartField) &&
                lineDataSets == other.lineDataSets &&
                drawValuesEnabled == other.drawValuesEnabled &&
                drawMarkersEnabled == other.drawMarkersEnabled &&
                extraOffset == other.extraOffset &&
                xAxis == other.xAxis &&
                yAxis == other.yAxis &&
                legend == other.legend &&
                highlight == other.highlight &&
                super.equals(other)
    }

    /**
     * Built only from this class's values, each folded in with the 31 multiplier, with a null
     * legend or highlight counted as 0.
     */
    override fun hashCode(): Int {
        var result = lineDataSets.hashCode()
        result = 31 * result + drawValuesEnabled.hashCode()
        result = 31 * result + drawMarkersEnabled.hashCode()
        result = 31 * result + extraOffset.hashCode()
        result = 31 * result + xAxis.hashCode()
        result = 31 * result + yAxis.hashCode()
        result = 31 * result + (legend?.hashCode() ?: 0)
        result = 31 * result + (highlight?.hashCode() ?: 0)
        return result
    }
}
