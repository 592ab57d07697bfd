/*
 * Defines the base carousel item and how Jackson picks its concrete class: the JSON "type"
 * property names one of the registered subclasses, and a missing or unmatched name is read as a
 * plain CarouselItem. The item carries layout settings outside its constructor, which clone copies
 * across by hand and which equals and hashCode fold in on top of the BaseView result.
 */
package com.garnelor.jallelor.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.annotation.JsonSubTypes
import com.fasterxml.jackson.annotation.JsonTypeInfo

/**
 * visible = true keeps the "type" value in the JSON, so it also reaches the type constructor
 * parameter; "carousel:image" selects ImageCarouselItem, while "carousel:video" falls back to
 * CarouselItem through defaultImpl.
 */
@JsonTypeInfo(
    defaultImpl = CarouselItem::class,
    use = JsonTypeInfo.Id.NAME,
    include = JsonTypeInfo.As.PROPERTY,
    property = "type",
    visible = true
)
@JsonSubTypes(
    JsonSubTypes.Type(
        value = RichContentCarouselItem::class,
        name = "carousel:rich-content"
    ),
    JsonSubTypes.Type(
        value = ImageCarouselItem::class,
        name = "carousel:image"
    ),
    JsonSubTypes.Type(
        value = ButtonCarouselItem::class,
        name = "carousel:button"
    ),
    JsonSubTypes.Type(
        value = ImageButtonCarouselItem::class,
        name = "carousel:image-button"
    ),
    JsonSubTypes.Type(
        value = TextCarouselItem::class,
        name = "carousel:text"
    ),
    JsonSubTypes.Type(
        value = LinearLayoutCarouselItem::class,
        name = "carousel:linear-layout"
    )
)
open class CarouselItem @JsonCreator constructor(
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
) : BaseView(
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
    // These are not constructor parameters, so a new instance starts as ListType with span 1 until
    // something assigns them, as clone does below.
    var layoutType: CarouselLayoutType = CarouselLayoutType.ListType
    var spanCount: Int = 1

    override fun clone(): CarouselItem {
        val view = super.clone()
        // Always builds a plain CarouselItem, then copies the source's layoutType and spanCount
        // onto it.
        return CarouselItem(
            view.id,
            view.type,
            view.version,
            view.events ?: listOf(),
            view.dimension,
            view.padding,
            view.margin,
            view.backgroundColor,
            view.gravity,
            view.border,
        ).also {
            it.layoutType = layoutType
            it.spanCount = spanCount
        }
    }

    // Compares the mutable layout values first, then leaves the remaining attributes to BaseView.
    override fun equals(other: Any?): Boolean {
        if (other !is CarouselItem) return false
        return this.layoutType == other.layoutType
                && this.spanCount == other.spanCount
                && super.equals(other)
    }

    // Starts from BaseView's hash and mixes in the two layout values.
    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + layoutType.hashCode()
        result = 31 * result + spanCount
        return result
    }
}
