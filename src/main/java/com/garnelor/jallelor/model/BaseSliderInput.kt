/*
 * Models a slider input that Jackson builds from JSON, on top of the common BaseInput fields. It
 * holds a value range, a step, a current value and optional nested parts for labels, images,
 * track, thumb and display settings. A companion object holds fixed defaults for the display
 * label. clone produces a copy in which each nested part is cloned, and equals and hashCode cover
 * the same slider fields before deferring to BaseInput, so equal sliders hash alike.
 */
package com.garnelor.jallelor.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * setValue is untyped and mutable, so any JSON value can land here and be replaced after
 * construction. minValue, maxValue and step are nullable, and the constructor does not check them
 * against one another.
 */
open class BaseSliderInput @JsonCreator constructor(
    @JsonProperty("setValue") var setValue: Any?,
    @JsonProperty("minValue") open val minValue: Double?,
    @JsonProperty("maxValue") open val maxValue: Double?,
    @JsonProperty("leftLabel") val leftLabel: LabelField?,
    @JsonProperty("rightLabel") val rightLabel: LabelField?,
    @JsonProperty("leftImage") val leftImage: ImageField?,
    @JsonProperty("rightImage") val rightImage: ImageField?,
    @JsonProperty("step") open val step: Double?,
    @JsonProperty("track") val track: SliderTrack?,
    @JsonProperty("thumb") val thumb: SliderThumb?,
    @JsonProperty("floatingLabel") val floatingLabel: SliderFloatingLabel?,
    @JsonProperty("tickLabels") val tickLabels: List<LabelField>?,
    @JsonProperty("displayLabel") val displayLabel: LabelField?,
    @JsonProperty("displayLabelSettings") val displayLabelSettings: SliderDisplayLabelSettings?,

    @JsonProperty("label") label: LabelField?,
    @JsonProperty("disabled") disabled: Boolean = false,
    @JsonProperty("id") id: String,
    type: String,
    @JsonProperty("version") version: Int,
    @JsonProperty("events") events: List<Event>?,
    @JsonProperty("dimension") dimension: Dimension?,
    @JsonProperty("padding") padding: DoubleArray?,
    @JsonProperty("margin") margin: DoubleArray?,
    @JsonProperty("backgroundColor") backgroundColor: String?,
    @JsonProperty("gravity") gravity: String?,
    @JsonProperty("border") border: Border?
) : BaseInput(
    label = label,
    disabled = disabled,
    id = id,
    type = type,
    version = version,
    events = events,
    dimension = dimension,
    padding = padding,
    margin = margin,
    backgroundColor = backgroundColor,
    gravity = gravity,
    border = border
) {

    // Fallback values for the display label. Each array default has four elements, and only the
    // margin has a non-zero entry, in its last position.
    companion object {
        const val DEFAULT_DISPLAY_TEXT_SIZE = 12f
        const val DEFAULT_DISPLAY_BACKGROUND_COLOR = "#00000000"
        const val DEFAULT_DISPLAY_TEXT_COLOR = "#8f000000"
        const val DEFAULT_DISPLAY_BORDER_COLOR = "#dddddd"
        /**
         * Int.MAX_VALUE leaves the line count effectively unbounded.
         */
        const val DEFAULT_DISPLAY_TEXT_MAX_LINE = Int.MAX_VALUE
        const val DEFAULT_DISPLAY_TEXT_ALIGN = 2

        val DEFAULT_DISPLAY_PADDING = doubleArrayOf(0.0, 0.0, 0.0, 0.0)
        val DEFAULT_DISPLAY_MARGIN = doubleArrayOf(0.0, 0.0, 0.0, 5.0)
        val DEFAULT_DISPLAY_BORDER_WIDTH_DP = floatArrayOf(0f, 0f, 0f, 0f)
        val DEFAULT_DISPLAY_CORNER_RADIUS =  floatArrayOf(0f,0f,0f,0f)
    }

    override fun clone(): BaseSliderInput {
        // The BaseInput copy supplies the inherited fields. Each nested model part is cloned with
        // its own clone() rather than passed by reference, and null parts stay null.
        val clone = super.clone()
        // Each tick label is cloned in order, and a null list stays null rather than becoming
        // empty.
        val cloneTickLabels = tickLabels?.map { it.clone() }
        return BaseSliderInput(
            setValue,
            minValue,
            maxValue,
            leftLabel?.clone(),
            rightLabel?.clone(),
            leftImage?.clone(),
            rightImage?.clone(),
            step,
            track?.clone(),
            thumb?.clone(),
            floatingLabel?.clone(),
            cloneTickLabels,
            displayLabel?.clone(),
            displayLabelSettings?.clone(),
            clone.label,
            clone.disabled,
            clone.id,
            clone.type,
            clone.version,
            clone.events,
            clone.dimension,
            clone.padding,
            clone.margin,
            clone.backgroundColor,
            clone.gravity,
            clone.border
        )
    }

    override fun equals(other: Any?): Boolean {
        // tickLabels is compared as a list, so order and size matter. Each nested part relies on
        // its own equals.
        return (other is BaseSliderInput &&
                this.setValue == other.setValue &&
                this.minValue == other.minValue &&
                this.maxValue == other.maxValue &&
                this.leftLabel == other.leftLabel &&
                this.rightLabel == other.rightLabel &&
                this.leftImage == other.leftImage &&
                this.rightImage == other.rightImage &&
                this.step == other.step &&
                this.track == other.track &&
                this.thumb == other.thumb &&
                this.floatingLabel == other.floatingLabel &&
                this.tickLabels == other.tickLabels &&
                this.displayLabel == other.displayLabel &&
                this.displayLabelSettings == other.displayLabelSettings &&
                super.equals(other))
    }

    override fun hashCode(): Int {
        // Combines the same fields that equals checks, with each null counting as 0, in the usual
        // multiply-by-31 chain.
        var result = super.hashCode()
        result = 31 * result + (setValue?.hashCode() ?: 0)
        result = 31 * result + (minValue?.hashCode() ?: 0)
        result = 31 * result + (maxValue?.hashCode() ?: 0)
        result = 31 * result + (leftLabel?.hashCode() ?: 0)
        result = 31 * result + (rightLabel?.hashCode() ?: 0)
        result = 31 * result + (leftImage?.hashCode() ?: 0)
        result = 31 * result + (rightImage?.hashCode() ?: 0)
        result = 31 * result + (step?.hashCode() ?: 0)
        result = 31 * result + (track?.hashCode() ?: 0)
        result = 31 * result + (thumb?.hashCode() ?: 0)
        result = 31 * result + (floatingLabel?.hashCode() ?: 0)
        result = 31 * result + (tickLabels?.hashCode() ?: 0)
        result = 31 * result + (displayLabel?.hashCode() ?: 0)
        result = 31 * result + (displayLabelSettings?.hashCode() ?: 0)
        return result
    }
}
