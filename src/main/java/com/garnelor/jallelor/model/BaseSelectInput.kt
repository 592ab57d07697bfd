/*
 * Models a selectable input that Jackson reads from JSON. It adds a default flag, an image
 * position, a width type and a current value to the fields it passes up to BaseInput. The raw
 * default from JSON stays nullable and is resolved once into a non-null defaultValue. clone,
 * equals and hashCode all use that resolved value instead of the raw field.
 */
package com.garnelor.jallelor.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonProperty

open class BaseSelectInput @JsonCreator constructor(
    @JsonProperty("defaultValue") open val _defaultValue: Boolean? = null,
    @JsonProperty("imagePosition") open val imagePosition: String?,
    @JsonProperty("widthType") open val widthType: String?,
    @JsonProperty("setValue") open var setValue: Boolean?,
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
) : BaseInput(label, disabled, id, type, version, events, dimension, padding, margin, backgroundColor, gravity, border) {

    @JsonIgnore
    open val defaultValue: Boolean = _defaultValue ?: false

    override fun clone(): BaseSelectInput {
        // The BaseInput copy supplies the inherited fields. The resolved defaultValue is passed in
        // as the raw value, so a null default arrives as false in the copy. The copy still
        // compares equal, because equals checks defaultValue.
        val clone = super.clone()
        return BaseSelectInput(
            defaultValue,
            imagePosition,
            widthType,
            setValue,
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
        return (other is BaseSelectInput
                && this.defaultValue == other.defaultValue
                && this.imagePosition == other.imagePosition
                && this.widthType == other.widthType
                && this.setValue == other.setValue
                && super.equals(other))
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        // Uses the resolved flag, so null and false defaults hash alike, which matches equals.
        result = 31 * result + defaultValue.hashCode()
        result = 31 * result + (imagePosition?.hashCode() ?: 0)
        result = 31 * result + (widthType?.hashCode() ?: 0)
        result = 31 * result + (setValue?.hashCode() ?: 0)
        return result
    }
}
