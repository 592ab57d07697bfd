/*
 * Wraps a LinearLayoutField as a carousel item and passes every other constructor parameter
 * straight to CarouselItem. Cloning first asks the base class for a copy, then rebuilds this
 * subclass from that copy's values plus a cloned layout. It also carries over layoutType and
 * spanCount, which this constructor does not take. Equality and hashing add the layout to whatever
 * the base class compares.
 */
package com.garnelor.jallelor.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class LinearLayoutCarouselItem @JsonCreator constructor(
        @JsonProperty("layout") val layout: LinearLayoutField,
        @JsonProperty("id") id: String,
        @JsonProperty("type") type: String,
        @JsonProperty("version") version: Int,
        @JsonProperty("events") events: List<Event>,
        @JsonProperty("dimension") dimension: Dimension?,
        @JsonProperty("padding") padding: DoubleArray?,
        @JsonProperty("margin") margin: DoubleArray?,
        @JsonProperty("backgroundColor") backgroundColor: String?,
        @JsonProperty("gravity") gravity: String?,
        @JsonProperty("border") border: Border?,
) : CarouselItem(id, type, version, events, dimension, padding, margin, backgroundColor, gravity, border) {
    override fun clone(): LinearLayoutCarouselItem {
        // The base copy is used only as a source of field values; it is never returned itself.
        return super.clone().let {
            // Events fall back to an empty list because this constructor requires a non-null list.
            LinearLayoutCarouselItem(
                    layout = layout.clone(),
                    id = it.id,
                    type = it.type,
                    version = it.version,
                    events = it.events ?: listOf(),
                    dimension = it.dimension,
                    padding = it.padding,
                    margin = it.margin,
                    backgroundColor = it.backgroundColor,
                    gravity = it.gravity,
                    border = it.border
            ).also { c -> c.layoutType = layoutType; c.spanCount = spanCount }
        }
    }

    override fun equals(other: Any?): Boolean {
        if (other is LinearLayoutCarouselItem) {
            if (other.layout == layout && super.equals(other)) {
                return true
            }
        }
        return false
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + layout.hashCode()
        return result
    }
}
