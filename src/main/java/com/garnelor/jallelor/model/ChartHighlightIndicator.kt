/*
 * Describes how a chart draws highlight indicators: whether they are drawn, plus their line width
 * and colour. Jackson deserializes it and ignores unknown keys. Only the enable flag is optional,
 * and a missing value resolves to true. Equality, hashing and clone all use that resolved flag.
 */
package com.garnelor.jallelor.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
open class ChartHighlightIndicator @JsonCreator constructor(
    @JsonProperty("enableDrawHighlightIndicators") val _enableDrawHighlightIndicators: Boolean? = null,
    @JsonProperty("highlightLineWidth") val highlightLineWidth: Double,
    @JsonProperty("highLightColor") val highLightColor: String
) {
    /**
     * Defaults to true, so an absent JSON flag and an explicit true compare equal.
     */
    @JsonIgnore
    val enableDrawHighlightIndicators: Boolean = _enableDrawHighlightIndicators ?: true

    /**
     * Copies using the resolved flag in place of the raw nullable one.
     */
    fun clone(): ChartHighlightIndicator {
        return ChartHighlightIndicator(
            enableDrawHighlightIndicators, highlightLineWidth, highLightColor
        )
    }

    override fun equals(other: Any?): Boolean {
        return other is ChartHighlightIndicator && other.enableDrawHighlightIndicators == enableDrawHighlightIndicators && other.highlightLineWidth == highlightLineWidth && other.highLightColor == highLightColor
    }

    override fun hashCode(): Int {
        var result = enableDrawHighlightIndicators.hashCode()
        result = 31 * result + highlightLineWidth.hashCode()
        return 31 * result + highLightColor.hashCode()
    }
}
