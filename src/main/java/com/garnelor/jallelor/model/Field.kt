/*
 * Field is a concrete view that adds no state of its own to BaseView. Its constructor passes every
 * JSON property through unchanged, and clone rebuilds a Field from the BaseView copy.
 */
package com.garnelor.jallelor.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Unknown JSON keys are skipped instead of making deserialization fail.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
open class Field @JsonCreator constructor(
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
) : BaseView(id, type, version, events, dimension, padding, margin, backgroundColor, gravity, border) {
    /**
     * This always returns a plain Field, even when called on a subclass that does not override
     * clone.
     */
    override fun clone() =
        super.clone().let {
            Field(it.id, it.type, it.version, it.events, it.dimension, it.padding, it.margin, it.backgroundColor, it.gravity, it.border)
        }
}
