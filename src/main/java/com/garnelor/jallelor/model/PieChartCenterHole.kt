/*
 * Describes the hole in the middle of a pie chart and the circle drawn around it. Jackson fills
 * the nullable underscore parameters from JSON. Each public property resolves one of them to a
 * default when its key is absent. clone, equals and hashCode use only the resolved values.
 */
package com.garnelor.jallelor.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
open class PieChartCenterHole @JsonCreator constructor(
    @JsonProperty("holeRadius") val _holeRadius: Double? = null,
    @JsonProperty("transparentCircleRadius") val _transparentCircleRadius: Double? = null,
    @JsonProperty("holeColor") val _holeColor: String? = null,
    @JsonProperty("transparentCircleColor") val _transparentCircleColor: String? = null,
    @JsonProperty("transparentCircleAlpha") val _transparentCircleAlpha: Int? = null,
) {

    /**
     * Marked JsonIgnore so Jackson does not treat these resolved values as properties of their
     * own; the hole radius defaults to 50.0 and the surrounding circle's to 55.0.
     */
    @JsonIgnore
    val holeRadius: Double = _holeRadius ?: 50.0

    @JsonIgnore
    val transparentCircleRadius: Double = _transparentCircleRadius ?: 55.0

    @JsonIgnore
    val holeColor: String = _holeColor ?: "#dddddd"

    @JsonIgnore
    val transparentCircleColor: String = _transparentCircleColor ?: "#dddddd"

    @JsonIgnore
    val transparentCircleAlpha: Int = _transparentCircleAlpha ?: 100

    fun clone(): PieChartCenterHole {
        // The copy receives the resolved values, so its underscore fields are never null even when
        // this object's were.
        return PieChartCenterHole(
            holeRadius,
            transparentCircleRadius,
            holeColor,
            transparentCircleColor,
            transparentCircleAlpha
        )
    }

    override fun equals(other: Any?): Boolean {
        // Because resolved values are compared, an object built with no holeRadius equals one
        // built with 50.0.
        if (other is PieChartCenterHole) {
            return other.holeRadius == this.holeRadius &&
                    other.transparentCircleRadius == this.transparentCircleRadius &&
                    other.holeColor == this.holeColor &&
                    other.transparentCircleColor == this.transparentCircleColor &&
                    other.transparentCircleAlpha == this.transparentCircleAlpha
        }
        return false
    }

    override fun hashCode(): Int {
        var result = holeRadius.hashCode()
        result = 31 * result + transparentCircleRadius.hashCode()
        result = 31 * result + holeColor.hashCode()
        result = 31 * result + transparentCircleColor.hashCode()
        // An Int's hash is its own value, so alpha is added directly.
        result = 31 * result + transparentCircleAlpha
        return result
    }
}
