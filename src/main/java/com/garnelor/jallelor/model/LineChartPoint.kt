package com.garnelor.jallelor.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * @param enabled Enable or disable the point of line node
 * @param pointRadius Radius of node point
 * @param pointColor Color of node point
 * @param enableCircleHole Enable or disable the hole of node point
 * @param circleHoleRadius Radius of the hole of node point
 * @param circleHoleColor Color of the hole of node point
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class LineChartPoint @JsonCreator constructor(
    @JsonProperty("enabled") val enabled: Boolean,
    @JsonProperty("pointRadius") val pointRadius: Double?,
    @JsonProperty("pointColor") val pointColor: String?,
    @JsonProperty("enableCircleHole") val enableCircleHole: Boolean,
    @JsonProperty("circleHoleRadius") val circleHoleRadius: Double?,
    @JsonProperty("circleHoleColor") val circleHoleColor: String?,
) {
    /**
     * All fields are immutable values, so this field-by-field copy is complete and equals the
     * original.
     */
    fun clone() : LineChartPoint {
        return LineChartPoint(
                enabled = enabled,
                pointRadius = pointRadius,
                pointColor = pointColor,
                enableCircleHole = enableCircleHole,
                circleHoleRadius = circleHoleRadius,
                circleHoleColor = circleHoleColor
        )
    }

    /**
     * Every field takes part, including the hole settings while enableCircleHole is false. Two
     * points that draw the same can still compare unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (other is LineChartPoint) {
            if(other.enabled == enabled &&
                    other.pointRadius == pointRadius &&
                    other.pointColor == pointColor &&
                    other.enableCircleHole == enableCircleHole &&
                    other.circleHoleRadius == circleHoleRadius &&
                    other.circleHoleColor == circleHoleColor){
                return true
            }
        }
        return false
    }

    /**
     * Covers exactly the fields used in equals. Nullable fields add 0 when null.
     */
    override fun hashCode(): Int {
        var result = enabled.hashCode()
        result = 31 * result + (pointRadius?.hashCode() ?: 0)
        result = 31 * result + (pointColor?.hashCode() ?: 0)
        result = 31 * result + enableCircleHole.hashCode()
        result = 31 * result + (circleHoleRadius?.hashCode() ?: 0)
        result = 31 * result + (circleHoleColor?.hashCode() ?: 0)
        return result
    }
}
