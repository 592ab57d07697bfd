/*
 * Models a carousel row read from JSON, combining the same optional carousel layout settings as
 * CarouselField with the Row superclass's attributes and an optional visibility flag. Raw nullable
 * values are resolved at construction into non-null properties with defaults. clone rebuilds a
 * full copy from them, cloning every item and the page indicator, and equals and hashCode compare
 * the resolved values plus whatever Row contributes.
 */
package com.garnelor.jallelor.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class CarouselRow @JsonCreator constructor(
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
    @JsonProperty("visibility") _visibility: Boolean? = null,
) : Row(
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
    _visibility
) {

    @JsonIgnore
    val layoutType: String = _layoutType ?: "list"

    @JsonIgnore
    val spanCount: Int = _spanCount ?: 1

    @JsonIgnore
    val snapBehaviour: Boolean = _snapBehaviour ?: false

    /**
     * Row receives the raw flag, possibly null, while this override resolves a missing visibility
     * to true.
     */
    @JsonIgnore
    override val visibility: Boolean = _visibility ?: true

    override fun clone(): CarouselRow {
        val row = super.clone()
        // Hands over resolved values, visibility included, so a copy of a row read without
        // visibility carries true explicitly; events fall back to an empty list for the non-null
        // constructor parameter.
        return CarouselRow(
            itemsJsonDeepCopy(),
            layoutType,
            spanCount,
            snapBehaviour,
            pageIndicator?.deepCopy(),
            row.id,
            row.type,
            row.version,
            row.events ?: listOf(),
            row.dimension,
            row.padding,
            row.margin,
            row.backgroundColor,
            row.gravity,
            row.border,
            visibility,
        )
    }

    /**
     * Clones each item with its own clone() into a fresh list, so the copy holds no item object
     * from the source list.
     */
    private fun itemsJsonDeepCopy(): List<CarouselItem> {
        val newList = mutableListOf<CarouselItem>()
        items.forEach {
            newList.add(it.clone())
        }
        return newList
    }

    override fun equals(other: Any?): Boolean {
        return other is CarouselRow
                && other.items == this.items
                && other.layoutType == this.layoutType
                && other.spanCount == this.spanCount
                && other.snapBehaviour == this.snapBehaviour
                && other.pageIndicator == this.pageIndicator
                && super.equals(other)
    }

    /**
     * Unlike CarouselField, this starts from the superclass hash, then mixes in the carousel
     * values in the same order that equals compares them.
     */
    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + items.hashCode()
        result = 31 * result + layoutType.hashCode()
        result = 31 * result + spanCount
        result = 31 * result + snapBehaviour.hashCode()
        result = 31 * result + (pageIndicator?.hashCode() ?: 0)
        return result
    }
}
