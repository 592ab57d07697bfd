/*
 * Carousel item whose content is a single ButtonField, with every layout attribute handed to the
 * CarouselItem base. equals and hashCode add the button on top of the base's result. clone
 * rebuilds the item from a base copy plus a cloned button.
 */
package com.garnelor.jallelor.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class ButtonCarouselItem @JsonCreator constructor(
    @JsonProperty("button") val button: ButtonField,
    @JsonProperty("id") id: String,
    @JsonProperty("type") type: String,
    @JsonProperty("version") version: Int,
    @JsonProperty("events") events: List<Event>,
    @JsonProperty("dimension") dimension: Dimension?,
    @JsonProperty("padding") padding: DoubleArray?,
    @JsonProperty("margin") margin: DoubleArray?,
    @JsonProperty("backgroundColor") backgroundColor: String?,
    @JsonProperty("gravity") gravity: String?,
    @JsonProperty("border") border: Border?
) : CarouselItem(
    id, type, version, events, dimension,
    padding, margin, backgroundColor, gravity, border
) {

    override fun equals(other: Any?): Boolean {
        return (other is ButtonCarouselItem && button == other.button && super.equals(other))
    }

    override fun hashCode(): Int {
        var result: Int = super.hashCode()
        result = 31 * result + button.hashCode()
        return result
    }

    override fun clone(): ButtonCarouselItem {
        // The base copy's events may be null, but this constructor needs a list, so a null becomes
        // an empty list.
        val defaultCopy: CarouselItem = super.clone()
        // layoutType and spanCount are not constructor parameters. They are copied from this item
        // onto the new one after construction. Without that step the clone would keep whatever
        // values a freshly built item starts with.
        return ButtonCarouselItem(
            button.clone(),
            defaultCopy.id,
            defaultCopy.type,
            defaultCopy.version,
            defaultCopy.events ?: emptyList(),
            defaultCopy.dimension,
            defaultCopy.padding,
            defaultCopy.margin,
            defaultCopy.backgroundColor,
            defaultCopy.gravity,
            defaultCopy.border
        ).also { c -> c.layoutType = layoutType; c.spanCount = spanCount }
    }
}
