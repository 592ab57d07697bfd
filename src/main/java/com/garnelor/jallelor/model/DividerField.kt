/*
 * Deserializes a divider field from JSON and adds no properties of its own: every constructor
 * argument is handed unchanged to Field, and clone turns the base copy back into a DividerField.
 */
package com.garnelor.jallelor.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Unknown JSON keys are skipped instead of failing deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class DividerField @JsonCreator constructor(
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
) : Field(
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
    /**
     * Reads each value from the base class's copy and builds a new instance from them, so callers
     * get a DividerField back rather than the base type.
     */
    override fun clone(): DividerField {
        val field = super.clone()
        return DividerField(
                field.id,
                field.type,
                field.version,
                field.events,
                field.dimension,
                field.padding,
                field.margin,
                field.backgroundColor,
                field.gravity,
                field.border
        )
    }
}
