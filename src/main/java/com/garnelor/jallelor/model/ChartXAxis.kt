/*
 * Models a chart's x-axis read from JSON, where any field may be missing. Each raw nullable
 * property is paired with an ignored property that resolves it to a default. equals, hashCode and
 * clone work from the resolved values, so a missing field compares equal to the spelled-out
 * default.
 */
package com.garnelor.jallelor.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class ChartXAxis @JsonCreator constructor(
    @JsonProperty("xAxisConfig") val _xAxisConfig: ChartXAxisConfig? = null,
    @JsonProperty("animation") val animation: ChartAxis.ChartAnimation? = null
) {
    /**
     * Resolved once at construction; a missing config becomes an all-default one, so callers never
     * null-check it.
     */
    @JsonIgnore
    val xAxisConfig = _xAxisConfig ?: ChartXAxisConfig()

    fun clone() = ChartXAxis(
        xAxisConfig.clone(),
        animation?.clone()
    )

    // Equality is based on the resolved config, not the raw deserialized one
    override fun equals(other: Any?): Boolean =
        other is ChartXAxis && xAxisConfig == other.xAxisConfig && animation == other.animation

    /**
     * Combines the same two values equals compares, with a null animation counting as 0.
     */
    override fun hashCode(): Int = xAxisConfig.hashCode() * 31 + (animation?.hashCode() ?: 0)

    @JsonIgnoreProperties(ignoreUnknown = true)
    data class ChartXAxisConfig @JsonCreator constructor(
        @JsonProperty("xLabelPosition") val _xLabelPosition: String? = null,
        @JsonProperty("xLabelRotationAngle") val _xLabelRotationAngle: Double? = null,
        @JsonProperty("yOffset") val _yOffset: Double? = null,
        @JsonProperty("wordWrap") val _wordWrap: Boolean? = null,
        @JsonProperty("enabled") val _enabled: Boolean? = null,
        @JsonProperty("labelFont") val _labelFont: ChartFont? = null,
        @JsonProperty("axisMinimum") val axisMinimum: Double? = null,
        @JsonProperty("axisMaximum") val axisMaximum: Double? = null,
        @JsonProperty("axisLine") val axisLine: ChartLine? = null,
        @JsonProperty("gridLine") val gridLine: ChartLine? = null
    ) {

        // Example: JSON without xLabelPosition yields "bottom", the value of Position.BOTTOM.
        @JsonIgnore
        val xLabelPosition: String = _xLabelPosition ?: Position.BOTTOM.value

        @JsonIgnore
        val xLabelRotationAngle: Double = _xLabelRotationAngle ?: 0.0

        @JsonIgnore
        val yOffset: Double = _yOffset ?: 0.0

        @JsonIgnore
        val wordWrap: Boolean = _wordWrap ?: false

        // Defaults to true when absent, unlike wordWrap, which defaults to false.
        @JsonIgnore
        val enabled: Boolean = _enabled ?: true

        @JsonIgnore
        val labelFont: ChartFont = _labelFont ?: ChartFont()

        // equals and hashCode both use this fixed-order list, so a new field must be added here to
        // affect either.
        private fun resolvedValues() = listOf<Any?>(
            xLabelPosition, xLabelRotationAngle, yOffset, wordWrap, enabled, labelFont,
            axisMinimum, axisMaximum, axisLine, gridLine
        )

        // Equality is based on the resolved values, not the raw deserialized ones
        override fun equals(other: Any?): Boolean =
            other is ChartXAxisConfig && resolvedValues() == other.resolvedValues()

        override fun hashCode(): Int = resolvedValues().hashCode()

        // Passes resolved values, so the clone's raw fields hold defaults rather than nulls; font
        // and lines are cloned, not shared.
        fun clone() = ChartXAxisConfig(
            xLabelPosition,
            xLabelRotationAngle,
            yOffset,
            wordWrap,
            enabled,
            labelFont.clone(),
            axisMinimum,
            axisMaximum,
            axisLine?.clone(),
            gridLine?.clone()
        )
    }

    enum class Position(val value: String) {
        TOP("top"),
        BOTTOM("bottom"),
        BOTH_SIDED("bothSided"),
        TOP_INSIDE("topInside"),
        BOTTOM_INSIDE("bottomInside");

        companion object {
            /**
             * An unmatched string, such as "left", falls back to BOTTOM instead of throwing;
             * matching is exact and case-sensitive.
             */
            fun getType(value: String): Position {
                return values().find { it.value == value } ?: BOTTOM
            }
        }
    }
}
