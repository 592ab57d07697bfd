/*
 * Adds a LabelField description to a CarouselItem read from JSON by Jackson and passes the
 * remaining layout keys to the CarouselItem constructor. clone, equals and hashCode each build on
 * the CarouselItem versions and add the description.
 */
package com.garnelor.jallelor.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class TextCarouselItem @JsonCreator constructor(
    @JsonProperty("description")
    val description: LabelField,
    @JsonProperty("id")
    id: String,
    @JsonProperty("type")
    type: String,
    @JsonProperty("version")
    version: Int,
    @JsonProperty("events")
    events: List<Event>,
    @JsonProperty("dimension")
    dimension: Dimension?,
    @JsonProperty("padding")
    padding: DoubleArray?,
    @JsonProperty("margin")
    margin: DoubleArray?,
    @JsonProperty("backgroundColor")
    backgroundColor: String?,
    @JsonProperty("gravity")
    gravity: String?,
    @JsonProperty("border")
    border: Border?

) : CarouselItem(id, type, version, events, dimension, padding, margin, backgroundColor, gravity, border) {

    override fun clone(): TextCarouselItem {

        // The result of CarouselItem.clone supplies the shared fields. Its events may be null, so
        // an empty list is passed instead. This item's layoutType and spanCount are set on the
        // copy afterwards because the constructor does not take them.
        super.clone().let {

            return TextCarouselItem(
                description.clone(),
                it.id, it.type, it.version, it.events ?: listOf(),
                it.dimension, it.padding, it.margin, it.backgroundColor, it.gravity, it.border
            ).also { c -> c.layoutType = layoutType; c.spanCount = spanCount }

        }

    }

    override fun equals(any: Any?): Boolean {
        return any is TextCarouselItem && this.description == any.description && super.equals(any)
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + description.hashCode()
        return result
    }

}
