/*
 * Holds line style settings read from JSON. Nullable underscore properties receive the raw values,
 * and plain properties resolve them to defaults at construction; clone, equals and hashCode then
 * use the resolved values.
 */
package com.garnelor.jallelor.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * This is a data class, yet equals and hashCode are overridden below. The generated toString and
 * copy still work on the raw constructor properties.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class ChartLine @JsonCreator constructor(
    @JsonProperty("width")
    val _width: Double? = null,
    @JsonProperty("color")
    val _color: String? = null,
    @JsonProperty("dashPhase")
    val _dashPhase: Double? = null,
    @JsonProperty("dashPhaseLengths")
    val _dashPhaseLengths: List<Double>? = null
) {
    // Values with defaults applied, resolved once at construction
    @field:JsonIgnore
    val width: Double = this._width ?: 0.5
    @field:JsonIgnore
    val color: String = this._color ?: "#dddddd"
    @field:JsonIgnore
    val dashPhase: Double = this._dashPhase ?: 0.0
    @field:JsonIgnore
    val dashPhaseLengths: List<Double> = this._dashPhaseLengths ?: listOf(1.0, 1.0)

    /**
     * Built from the resolved values, so the copy's raw properties are never null. toList() gives
     * the copy a separate dash list.
     */
    fun clone(): ChartLine {
        return ChartLine(
            width,
            color,
            dashPhase,
            dashPhaseLengths.toList()
        )
    }

    /**
     * A null _width and an explicit 0.5 compare equal, since only resolved values are compared.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is ChartLine) {
            (width == other.width)
                    && (color == other.color)
                    && (dashPhase == other.dashPhase)
                    && (dashPhaseLengths == other.dashPhaseLengths)
        } else false
    }

    override fun hashCode(): Int {
        var hash = width.hashCode()
        hash = 31 * hash + color.hashCode()
        hash = 31 * hash + dashPhase.hashCode()
        hash = 31 * hash + dashPhaseLengths.hashCode()
        return hash
    }
}
