package com.garnelor.jallelor.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * ITEM:IMAGE
 *
 *
 * A `CarouselItem` is model that represents properties of a given item in a
 * `Carousel`.
 *
 *
 * To learn about the abstract `item` fields, see [CarouselItem].
 *
 * Fields
 * `id`: [String] - A unique identifier for the carousel item.
 * `type`: [String] - The dot-separated string specifying the carousel item type.
 * `image`: [ImageField] - A required value of type `ImageField` used by the `Carousel`.
 *
 *
 * See how the `CarouselItem` model fits within the overall [Carousel]
 * component.
 *
 * See [Style] for shared fields like `padding`, `margin`, and `dimension`.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class ImageCarouselItem @JsonCreator constructor(
    @JsonProperty("image") val image: ImageField,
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
    id, type, version, events, dimension, padding, margin, backgroundColor, gravity,
    border
) {
    override fun clone(): ImageCarouselItem {
        // The image goes through its own clone(); the other values come from the base-class clone.
        // A null events list there becomes an empty list, because this constructor takes a
        // non-null list.
        val o = super.clone()
        return ImageCarouselItem(
            image.clone(), o.id, o.type, o.version, o.events ?: emptyList(),
            o.dimension, o.padding, o.margin, o.backgroundColor, o.gravity, o.border
        ).also { c -> c.layoutType = layoutType; c.spanCount = spanCount }
    }

    override fun equals(other: Any?): Boolean {
        // Rejects null and every other carousel item class.
        if (other !is ImageCarouselItem) return false

        // The image is compared with its own equals, and then the shared item fields are compared
        // through super.equals.
        return image == other.image && super.equals(other)

    }

    override fun hashCode(): Int {
        // Uses the same fields as equals: the base hash first, then the image.
        var result = super.hashCode()
        result = 31 * result + image.hashCode()

        return result
    }
}
