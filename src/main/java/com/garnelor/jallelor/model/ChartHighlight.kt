/*
 * Marks a highlighted chart point by an x-axis index and a y-axis value, both required Double
 * properties in JSON. The class compares by value and has a copy method.
 */
package com.garnelor.jallelor.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
open class ChartHighlight @JsonCreator constructor(
    @JsonProperty("xAxisIndex") val xAxisIndex: Double,
    @JsonProperty("yAxisValue") val yAxisValue: Double
) {
    fun clone(): ChartHighlight {
        return ChartHighlight(xAxisIndex, yAxisValue)
    }

    override fun equals(other: Any?): Boolean {
        return (other is ChartHighlight && other.xAxisIndex == xAxisIndex && other.yAxisValue == yAxisValue)
    }

    /**
     * Combines both fields, so points that are equal by equals also hash equal.
     */
    override fun hashCode(): Int {
        return 31 * xAxisIndex.hashCode() + yAxisValue.hashCode()
    }
}
