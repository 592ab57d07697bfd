/*
 * Models a slider input, read from JSON by Jackson, that adds a visibility flag, a selected value
 * and a label for that value to the settings kept by BaseSliderInput. Nullable JSON values are
 * resolved to defaults in this class: visibility true, selected value 0.0, a range of 0.0 to 100.0
 * and a step of 1.0. The raw values are still handed to BaseSliderInput unchanged. clone rebuilds
 * the field from the copy that BaseSliderInput.clone returns plus these resolved values. equals
 * and hashCode add the three fields kept here to the base comparison.
 */
package com.garnelor.jallelor.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class ValueSliderField @JsonCreator constructor(
    @JsonProperty("visibility") var _visibility: Boolean? = null,
    @JsonProperty("selectedValue") val _selectedValue: Double? = null,
    @JsonProperty("selectedValueLabel") val selectedValueLabel: LabelField?,
    @JsonProperty("setValue") setValue: Any?,
    @JsonProperty("minValue") _minValue: Double? = null,
    @JsonProperty("maxValue") _maxValue: Double? = null,
    @JsonProperty("leftLabel") leftLabel: LabelField?,
    @JsonProperty("rightLabel") rightLabel: LabelField?,
    @JsonProperty("leftImage") leftImage: ImageField?,
    @JsonProperty("rightImage") rightImage: ImageField?,
    @JsonProperty("step") _step: Double? = null,
    @JsonProperty("track") track: SliderTrack?,
    @JsonProperty("thumb") thumb: SliderThumb?,
    @JsonProperty("floatingLabel") floatingLabel: SliderFloatingLabel?,
    @JsonProperty("tickLabels") tickLabels: List<LabelField>?,
    @JsonProperty("displayLabel") displayLabel: LabelField?,
    @JsonProperty("displayLabelSettings") displayLabelSettings: SliderDisplayLabelSettings?,
    @JsonProperty("label") label: LabelField?,
    @JsonProperty("disabled") disabled: Boolean = false,
    @JsonProperty("id") id: String,
    @JsonProperty("type") type: String,
    @JsonProperty("version") version: Int,
    @JsonProperty("events") events: List<Event>?,
    @JsonProperty("dimension") dimension: Dimension?,
    @JsonProperty("padding") padding: DoubleArray?,
    @JsonProperty("margin") margin: DoubleArray?,
    @JsonProperty("backgroundColor") backgroundColor: String?,
    @JsonProperty("gravity") gravity: String?,
    @JsonProperty("border") border: Border?
) : BaseSliderInput(
    setValue,
    _minValue,
    _maxValue,
    leftLabel,
    rightLabel,
    leftImage,
    rightImage,
    _step,
    track,
    thumb,
    floatingLabel,
    tickLabels,
    displayLabel,
    displayLabelSettings,
    label,
    disabled,
    id,
    type,
    version,
    events,
    dimension,
    padding,
    margin,
    backgroundColor,
    gravity,
    border
) {

    // Defaults to true, so a slider whose JSON has no visibility entry is visible.
    @JsonIgnore
    val visibility: Boolean = _visibility ?: true

    // A missing or null selectedValue becomes 0.0.
    @JsonIgnore
    val selectedValue: Double = _selectedValue ?: 0.0

    // The raw nullable value goes to BaseSliderInput unchanged and this override supplies the
    // default, so JSON without minValue and maxValue gives a range of 0.0 to 100.0.
    override val minValue: Double = _minValue ?: 0.0

    override val maxValue: Double = _maxValue ?: 100.0

    // A missing or null step becomes 1.0.
    override val step: Double = _step ?: 1.0

    // Passes the resolved visibility, selected value, range and step, so the copy holds non-null
    // values even where the JSON left them out. Only selectedValueLabel is cloned here, and the
    // other fields come from the object that BaseSliderInput.clone returns.
    override fun clone(): ValueSliderField {
        val input = super.clone()
        return ValueSliderField(
            visibility,
            selectedValue,
            selectedValueLabel?.clone(),
            input.setValue,
            minValue,
            maxValue,
            input.leftLabel,
            input.rightLabel,
            input.leftImage,
            input.rightImage,
            step,
            input.track,
            input.thumb,
            input.floatingLabel,
            input.tickLabels,
            input.displayLabel,
            input.displayLabelSettings,
            input.label,
            input.disabled,
            input.id,
            input.type,
            input.version,
            input.events,
            input.dimension,
            input.padding,
            input.margin,
            input.backgroundColor,
            input.gravity,
            input.border
        )
    }

    // Compares resolved values, so a null selectedValue in the JSON equals an explicit 0.0.
    // minValue, maxValue and step are not compared here.
    override fun equals(other: Any?) = other is ValueSliderField &&
            other.visibility == visibility &&
            other.selectedValue == selectedValue &&
            other.selectedValueLabel == selectedValueLabel &&
            super.equals(other)

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + visibility.hashCode()
        result = 31 * result + selectedValue.hashCode()
        // A null label adds 0.
        result = 31 * result + (selectedValueLabel?.hashCode() ?: 0)
        return result
    }
}
