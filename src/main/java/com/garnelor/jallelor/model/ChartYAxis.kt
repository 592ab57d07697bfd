/*
 * Holds the y-axis settings of a chart as read from JSON by Jackson. The underscore constructor
 * parameters keep the raw, possibly null JSON values, and the matching JSON-ignored properties
 * resolve them to defaults. ChartYAxisConfig uses the same pattern for each side of the axis. The
 * clone, equals and hashCode methods all work from the resolved values, so an object whose JSON
 * left a field out equals one that gave that field's default explicitly.
 */
package com.garnelor.jallelor.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class ChartYAxis @JsonCreator constructor(
    @JsonProperty("dependency") val _dependency: String? = null,
    @JsonProperty("leftAxisConfig") val _leftAxisConfig: ChartYAxisConfig? = null,
    @JsonProperty("rightAxisConfig") val _rightAxisConfig: ChartYAxisConfig? = null,
    @JsonProperty("animation") val animation: ChartAxis.ChartAnimation? = null
) {
    /**
     * When the JSON has no dependency this resolves to "left"; any other string is kept as given
     * without checking.
     */
    @JsonIgnore
    val dependency: String = _dependency ?: "left"

    @JsonIgnore
    val leftAxisConfig: ChartYAxisConfig = _leftAxisConfig ?: ChartYAxisConfig()

    @JsonIgnore
    val rightAxisConfig: ChartYAxisConfig = _rightAxisConfig ?: ChartYAxisConfig()

    /**
     * The resolved values are passed back in as raw fields, so the copy never has null raw fields
     * for these three, and equals still matches the original. Both side configs are cloned deeply,
     * and animation is cloned only when present.
     */
    fun clone(): ChartYAxis = ChartYAxis(
        _dependency = dependency,
        _leftAxisConfig = leftAxisConfig.clone(),
        _rightAxisConfig = rightAxisConfig.clone(),
        animation = animation?.clone()
    )

    // Compares the resolved values rather than the raw JSON fields.
    override fun equals(other: Any?): Boolean {
        return other is ChartYAxis &&
            dependency == other.dependency &&
            leftAxisConfig == other.leftAxisConfig &&
            rightAxisConfig == other.rightAxisConfig &&
            animation == other.animation
    }

    /**
     * Combines the same resolved fields as equals with the usual multiplier 31, so equal objects
     * give equal hashes; a null animation contributes 0.
     */
    override fun hashCode(): Int {
        var result = dependency.hashCode()
        result = 31 * result + leftAxisConfig.hashCode()
        result = 31 * result + rightAxisConfig.hashCode()
        result = 31 * result + (animation?.hashCode() ?: 0)
        return result
    }

    enum class Position(val value: String) {
        OUTSIDE_CHART("outsideChart"),
        INSIDE_CHART("insideChart");

        companion object {
            /**
             * Returns the constant whose string matches exactly and falls back to OUTSIDE_CHART
             * for anything else, so "insideChart" gives INSIDE_CHART while "inside" gives
             * OUTSIDE_CHART.
             */
            fun getType(value: String): Position =
                values().find { it.value == value } ?: OUTSIDE_CHART
        }
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    data class ChartYAxisConfig @JsonCreator constructor(
        @JsonProperty("yLabelPosition") val _yLabelPosition: String? = null,
        @JsonProperty("xOffset") val _xOffset: Double? = null,
        @JsonProperty("inverted") val _inverted: Boolean? = null,
        @JsonProperty("zeroLine") val zeroLine: ChartLine? = null,
        @JsonProperty("labelCount") val labelCount: ChartLabelCount? = null,
        @JsonProperty("enabled") val _enabled: Boolean? = null,
        @JsonProperty("labelFont") val _labelFont: ChartFont? = null,
        @JsonProperty("axisMinimum") val axisMinimum: Double? = null,
        @JsonProperty("axisMaximum") val axisMaximum: Double? = null,
        @JsonProperty("axisLine") val axisLine: ChartLine? = null,
        @JsonProperty("gridLine") val gridLine: ChartLine? = null
    ) {
        /**
         * Stays a plain string and is not checked against Position; when absent it resolves to
         * "outsideChart".
         */
        @JsonIgnore
        val yLabelPosition: String = _yLabelPosition ?: Position.OUTSIDE_CHART.value

        @JsonIgnore
        val xOffset: Double = _xOffset ?: 0.0

        @JsonIgnore
        val inverted: Boolean = _inverted ?: false

        /**
         * Unlike inverted, which defaults to false, a missing enabled flag means the axis is on.
         */
        @JsonIgnore
        val enabled: Boolean = _enabled ?: true

        @JsonIgnore
        val labelFont: ChartFont = _labelFont ?: ChartFont()

        /**
         * The axis limits are copied as they are, including null, while nullable nested objects
         * are cloned only when present and labelFont is always cloned from its resolved value.
         */
        fun clone(): ChartYAxisConfig = ChartYAxisConfig(
            _yLabelPosition = yLabelPosition,
            _xOffset = xOffset,
            _inverted = inverted,
            zeroLine = zeroLine?.clone(),
            labelCount = labelCount?.clone(),
            _enabled = enabled,
            _labelFont = labelFont.clone(),
            axisMinimum = axisMinimum,
            axisMaximum = axisMaximum,
            axisLine = axisLine?.clone(),
            gridLine = gridLine?.clone()
        )

        // Compares the resolved values rather than the raw JSON fields.
        override fun equals(other: Any?): Boolean {
            return other is ChartYAxisConfig &&
                yLabelPosition == other.yLabelPosition &&
                xOffset == other.xOffset &&
                inverted == other.inverted &&
                zeroLine == other.zeroLine &&
                labelCount == other.labelCount &&
                enabled == other.enabled &&
                labelFont == other.labelFont &&
                axisMinimum == other.axisMinimum &&
                axisMaximum == other.axisMaximum &&
                axisLine == other.axisLine &&
                gridLine == other.gridLine
        }

        /**
         * Uses the resolved fields in the same order as equals, and each nullable field adds 0
         * when null.
         */
        override fun hashCode(): Int {
            var result = yLabelPosition.hashCode()
            result = 31 * result + xOffset.hashCode()
            result = 31 * result + inverted.hashCode()
            result = 31 * result + (zeroLine?.hashCode() ?: 0)
            result = 31 * result + (labelCount?.hashCode() ?: 0)
            result = 31 * result + enabled.hashCode()
            result = 31 * result + labelFont.hashCode()
            result = 31 * result + (axisMinimum?.hashCode() ?: 0)
            result = 31 * result + (axisMaximum?.hashCode() ?: 0)
            result = 31 * result + (axisLine?.hashCode() ?: 0)
            result = 31 * result + (gridLine?.hashCode() ?: 0)
            return result
        }
    }
}
