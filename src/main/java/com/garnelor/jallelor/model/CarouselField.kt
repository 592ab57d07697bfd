/*
 * Models a carousel field read from JSON by Jackson, where the layout settings arrive as nullable
 * raw values and are resolved at construction into non-null properties with defaults, while the
 * shared view attributes go to the Field superclass. clone builds an independent copy from Field's
 * clone plus cloned items and page indicator, and equals and hashCode use the resolved values, so
 * a missing setting and its explicit default compare equal.
 */
package com.garnelor.jallelor.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class CarouselField @JsonCreator constructor(
    @JsonProperty("items") val items: List<CarouselItem>,
    @JsonProperty("layoutType") val _layoutType: String? = null,
    @JsonProperty("spanCount") val _spanCount: Int? = null,
    @JsonProperty("snapBehaviour") val _snapBehaviour: Boolean? = null,
    @JsonProperty("pageIndicator") val pageIndicator: CarouselPageIndicator? = null,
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
    border,
) {

    /**
     * The resolved values below are what clone, equals and hashCode use, while the underscored raw
     * values stay as received, possibly null.
     */
    @JsonIgnore
    val layoutType: String = _layoutType ?: "list"

    @JsonIgnore
    val spanCount: Int = _spanCount ?: 1

    @JsonIgnore
    val snapBehaviour: Boolean = _snapBehaviour ?: false

    override fun clone(): CarouselField {
        val field = super.clone()
        // Passes resolved values, not raw ones, so the copy's _spanCount is 1 where the source's
        // was null, and the two still compare equal; missing events become an empty list for the
        // non-null parameter.
        return CarouselField(
            itemsJsonDeepCopy(),
            layoutType,
            spanCount,
            snapBehaviour,
            pageIndicator?.deepCopy(),
            field.id,
            field.type,
            field.version,
            field.events ?: listOf(),
            field.dimension,
            field.padding,
            field.margin,
            field.backgroundColor,
            field.gravity,
            field.border,
        )
    }

    /**
     * Fills a new list with each item's own clone(), so the copy holds no item object from the
     * source list.
     */
    private fun itemsJsonDeepCopy(): List<CarouselItem> {
        val newList = mutableListOf<CarouselItem>()
        items.forEach {
            newList.add(it.clone())
        }
        return newList
    }

    override fun equals(other: Any?): Boolean {
        return other is CarouselField
                && this.items == other.items
                && this.layoutType == other.layoutType
                && this.spanCount == other.spanCount
                && this.snapBehaviour == other.snapBehaviour
                && this.pageIndicator == other.pageIndicator
                && super.equals(other)
    }

    /**
     * Hashes only carousel-specific values, all of which equals also compares, so equal fields get
     * equal hashes; the arithmetic wraps on Int overflow.
     */
    override fun hashCode(): Int {
        var result = items.hashCode()
        result = 31 * result + layoutType.hashCode()
        result = 31 * result + spanCount
        result = 31 * result + snapBehaviour.hashCode()
        result = 31 * result + (pageIndicator?.hashCode() ?: 0)
        return result
    }
}
