package com.garnelor.jallelor.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * @param lineWidth Width of line
 * @param lineColor Color of line
 * @param lineMode Determine the mode of line (LINEAR, STEPPED, CUBIC_BEZIER, HORIZONTAL_BEZIER)
 * @param enableDashedLine Disable/Enable dashed line
 * @param dashedLineLength Length of each dash in dashed line
 * @param dashedLineSpaceLength Length of space between each dash in dashed line
 * @param dashedLinePhase Offset of the first dash in dashed line
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class LineChartLine @JsonCreator constructor(
    @JsonProperty("lineWidth") val lineWidth: Double?,
    @JsonProperty("lineColor") val lineColor: String?,
    @JsonProperty("lineMode") val lineMode: String,
    @JsonProperty("enableDashedLine") val enableDashedLine: Boolean,
    @JsonProperty("dashedLineLength") val dashedLineLength: Double? = null,
    @JsonProperty("dashedLineSpaceLength") val dashedLineSpaceLength: Double? = null,
    @JsonProperty("dashedLinePhase") val dashedLinePhase: Double? = null,
) {
    /**
     * Copies every field into a new instance. All fields are Double?, String? or Boolean, so this
     * flat copy shares no mutable state and the result equals the original.
     */
    fun clone() : LineChartLine {
        return LineChartLine(lineWidth = lineWidth,
            lineColor = lineColor,
            lineMode = lineMode,
            enableDashedLine = enableDashedLine,
            dashedLineLength = dashedLineLength,
            dashedLineSpaceLength = dashedLineSpaceLength,
            dashedLinePhase = dashedLinePhase
        )
    }

    /**
     * Each value is the string expected in lineMode. lineMode itself stays a raw String and is
     * only turned into a Mode through getType.
     */
    enum class Mode(val value: String){
        LINEAR("linear"),
        STEPPED("stepped"),
        CUBIC_BEZIER("cubicBezier"),
        HORIZONTAL_BEZIER("horizontalBezier");

        companion object {
            /**
             * Matching is exact and case-sensitive. Any unknown string falls back to LINEAR rather
             * than failing, so "CubicBezier" or "" both give LINEAR.
             */
            fun getType(value: String): Mode {
                return values().find {
                    it.value == value
                } ?: LINEAR
            }
        }
    }

    /**
     * Compares all seven fields. Keep this list in step with hashCode so equal lines always hash
     * alike.
     */
    override fun equals(other: Any?): Boolean {
        if (other is LineChartLine) {
            if(other.lineWidth == lineWidth &&
                other.lineColor == lineColor &&
                other.lineMode == lineMode &&
                other.enableDashedLine == enableDashedLine &&
                other.dashedLineLength == dashedLineLength &&
                other.dashedLineSpaceLength == dashedLineSpaceLength &&
                other.dashedLinePhase == dashedLinePhase){
                return true
            }
        }
        return false
    }

    /**
     * Same fields as equals, folded with 31. A null field contributes 0, so a null width hashes
     * like a field whose hash is 0.
     */
    override fun hashCode(): Int {
        var result = lineWidth?.hashCode() ?: 0
        result = 31 * result + (lineColor?.hashCode() ?: 0)
        result = 31 * result + lineMode.hashCode()
        result = 31 * result + enableDashedLine.hashCode()
        result = 31 * result + (dashedLineLength?.hashCode() ?: 0)
        result = 31 * result + (dashedLineSpaceLength?.hashCode() ?: 0)
        result = 31 * result + (dashedLinePhase?.hashCode() ?: 0)
        return result
    }
}
