/*
 * Extends Field with a label and a disabled flag for input controls, passing every other property
 * to Field's constructor. clone, equals and hashCode each first defer to Field and then add these
 * two fields.
 */
package com.garnelor.jallelor.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The Kotlin default sets disabled to false when a caller leaves it out.
 */
open class BaseInput @JsonCreator constructor(
    @JsonProperty("label") open val label: LabelField?,
    @JsonProperty("disabled") open val disabled: Boolean = false,
    @JsonProperty("id") id: String,
    @JsonProperty("type") type: String,
    @JsonProperty("version") version: Int,
    @JsonProperty("events") events: List<Event>?,
    @JsonProperty("dimension") dimension: Dimension?,
    @JsonProperty("padding") padding: DoubleArray?,
    @JsonProperty("margin") margin: DoubleArray?,
    @JsonProperty("backgroundColor") backgroundColor: String?,
    @JsonProperty("gravity") gravity: String?,
    @JsonProperty("border") border: Border?,
) : Field(id, type, version, events, dimension, padding, margin, backgroundColor, gravity, border) {

    /**
     * All Field data, events included, is taken from Field's clone result, so that method decides
     * how deep the copy goes. Only label is cloned here.
     */
    override fun clone(): BaseInput {
        val field = super.clone()
        return BaseInput(
            label = this.label?.clone(),
            disabled = this.disabled,
            id = field.id,
            type = field.type,
            version = field.version,
            events = field.events,
            dimension = field.dimension,
            padding = field.padding,
            margin = field.margin,
            backgroundColor = field.backgroundColor,
            gravity = field.gravity,
            border = field.border
        )
    }

    /**
     * An input matches only when label, disabled and Field's own equality all agree.
     */
    open override fun equals(other: Any?): Boolean {
        return (
                other is BaseInput
                        && this.label == other.label
                        && this.disabled == other.disabled
                        && super.equals(other)
                )
    }

    /**
     * Starts from Field's hash so the result stays consistent with equals, which also relies on
     * Field's equality.
     */
    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + (label?.hashCode() ?: 0)
        result = 31 * result + disabled.hashCode()
        return result
    }
}
