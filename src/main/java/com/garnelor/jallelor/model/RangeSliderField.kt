/*
 * Models a range slider that adds a selected minimum and maximum, a label for each and its own
 * visibility flag to the base slider input, all read from JSON by Jackson with unknown keys
 * ignored. Nullable constructor values resolve to defaults once, at construction. The overridden
 * range and step properties give defaulted values in place of the raw ones handed to
 * BaseSliderInput. clone, equals and hashCode work on the resolved values plus both selected-value
 * labels, then defer to BaseSliderInput for everything else.
 */
package com.garnelor.jallelor.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class RangeSliderField @JsonCreator constructor(@JsonProperty("visibility") var _visibility: Boolean? = null, @JsonProperty("selectedMinValue") val _selectedMinValue: Double? = null, @JsonProperty(
    "selectedMaxValue") val _selectedMaxValue: Double? = null, @JsonProperty("selectedMinValueLabel") val selectedMinValueLabel: LabelField?, @JsonProperty(
    "selectedMaxValueLabel") val selectedMaxValueLabel: LabelField?, @JsonProperty("setValue") setValue: Any?, @JsonProperty("minValue") _minValue: Double? = null, @JsonProperty(
    "maxValue") _maxValue: Double? = null, @JsonProperty("leftLabel") leftLabel: LabelField?, @JsonProperty("rightLabel") rightLabel: LabelField?, @JsonProperty("leftImage") leftImage: ImageField?, @JsonProperty(
    "rightImage") rightImage: ImageField?, @JsonProperty("step") _step: Double? = null, @JsonProperty("track") track: SliderTrack?, @JsonProperty("thumb") thumb: SliderThumb?, @JsonProperty(
    "floatingLabel") floatingLabel: SliderFloatingLabel?, @JsonProperty("tickLabels") tickLabels: List<LabelField>?, @JsonProperty("displayLabel") displayLabel: LabelField?, @JsonProperty(
    "displayLabelSettings") displayLabelSettings: SliderDisplayLabelSettings?, @JsonProperty("label") label: LabelField?, @JsonProperty("disabled") disabled: Boolean = false, @JsonProperty("id") id: String,
    @JsonProperty("type") type: String, @JsonProperty("version") version: Int, @JsonProperty("events") events: List<Event>?, @JsonProperty("dimension") dimension: Dimension?, @JsonProperty(
        "padding") padding: DoubleArray?, @JsonProperty("margin") margin: DoubleArray?, @JsonProperty("backgroundColor") backgroundColor: String?, @JsonProperty("gravity") gravity: String?, @JsonProperty(
    "border") border: Border?) : BaseSliderInput(setValue, _minValue, _maxValue, leftLabel, rightLabel, leftImage, rightImage, _step, track, thumb, floatingLabel, tickLabels, displayLabel,
    displayLabelSettings, label, disabled, id, type, version, events, dimension, padding, margin, backgroundColor, gravity, border) {
    // Computed once at construction, so assigning _visibility later changes neither this value nor
    // equality.
    @JsonIgnore
    val visibility: Boolean = _visibility ?: true

    // The selected bounds default to the ends of the default range, 0.0 and 100.0. Nothing here
    // clamps them into minValue..maxValue or checks that the minimum stays below the maximum.
    @JsonIgnore
    val selectedMinValue: Double = _selectedMinValue ?: 0.0

    @JsonIgnore
    val selectedMaxValue: Double = _selectedMaxValue ?: 100.0

    // Slider range and step fall back to 0..100 in steps of 1
    override val minValue: Double = _minValue ?: 0.0

    override val maxValue: Double = _maxValue ?: 100.0

    override val step: Double = _step ?: 1.0

    override fun clone(): RangeSliderField {
        val builderFrame = super.clone()
        // Passes the resolved visibility and selected values back as constructor input, so the
        // copy holds explicit defaults rather than nulls. The two selected-value labels are
        // deep-cloned, and every other argument comes from the base copy built above.
        return RangeSliderField(visibility, selectedMinValue, selectedMaxValue, selectedMinValueLabel?.clone(), selectedMaxValueLabel?.clone(), builderFrame.setValue, builderFrame.minValue,
            builderFrame.maxValue, builderFrame.leftLabel, builderFrame.rightLabel, builderFrame.leftImage, builderFrame.rightImage, builderFrame.step, builderFrame.track, builderFrame.thumb,
            builderFrame.floatingLabel, builderFrame.tickLabels, builderFrame.displayLabel, builderFrame.displayLabelSettings, builderFrame.label, builderFrame.disabled, builderFrame.id,
            builderFrame.type, builderFrame.version, builderFrame.events, builderFrame.dimension, builderFrame.padding, builderFrame.margin, builderFrame.backgroundColor, builderFrame.gravity,
            builderFrame.border
        )
    }

    override fun equals(other: Any?): Boolean {
        // Compares resolved values, so a field built with a null selectedMinValue equals one built
        // with 0.0.
        return other is RangeSliderField && other.visibility == visibility && other.selectedMinValue == selectedMinValue && other.selectedMaxValue == selectedMaxValue && other.selectedMinValueLabel == selectedMinValueLabel && other.selectedMaxValueLabel == selectedMaxValueLabel && super.equals(
            other)
    }

    override fun hashCode(): Int {
        // Folds the same fields that equals compares, multiplying by 31 at each step; a null label
        // contributes 0.
        return 31 * (31 * (31 * (31 * (31 * super.hashCode() + visibility.hashCode()) + selectedMinValue.hashCode()) + selectedMaxValue.hashCode()) + (selectedMinValueLabel?.hashCode()
            ?: 0)) + (selectedMaxValueLabel?.hashCode() ?: 0)
    }
}
