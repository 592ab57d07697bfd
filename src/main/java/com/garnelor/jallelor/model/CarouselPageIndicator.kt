/*
 * Describes a carousel page indicator read from JSON, where every setting is optional and each raw
 * nullable value is resolved at construction into a non-null property with a fixed default.
 * deepCopy, equals and hashCode all work on those resolved values, and the nested enum maps a type
 * string to a known indicator kind.
 */
package com.garnelor.jallelor.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class CarouselPageIndicator @JsonCreator constructor(
    @JsonProperty("type") val _type: String? = null,
    @JsonProperty("selectedColor") val _selectedColor: String? = null,
    @JsonProperty("unselectedColor") val _unselectedColor: String? = null,
    @JsonProperty("marginBottom") val _marginBottom: Int? = null,
    @JsonProperty("itemPadding") val _itemPadding: Int? = null,
    @JsonProperty("itemWidth") val _itemWidth: Int? = null,
) {
    /**
     * Stays a plain string, so any value from JSON is kept as is;
     * CarouselPageIndicatorType.getType turns it into an enum.
     */
    @JsonIgnore
    val type: String = _type ?: CarouselPageIndicatorType.CIRCLE.value

    @JsonIgnore
    val selectedColor: String = _selectedColor ?: "#00000022"

    @JsonIgnore
    val unselectedColor: String = _unselectedColor ?: "#00000033"

    @JsonIgnore
    val marginBottom: Int = _marginBottom ?: 56

    @JsonIgnore
    val itemPadding: Int = _itemPadding ?: 8

    @JsonIgnore
    val itemWidth: Int = _itemWidth ?: 4

    /**
     * Rebuilds from the resolved values, so a copy of an indicator read with no marginBottom holds
     * 56 as its raw value and still equals the source.
     */
    fun deepCopy(): CarouselPageIndicator {
        return CarouselPageIndicator(
            type,
            selectedColor,
            unselectedColor,
            marginBottom,
            itemPadding,
            itemWidth,
        )
    }

    override fun equals(other: Any?): Boolean {
        if (other !is CarouselPageIndicator) return false
        return type == other.type
                && selectedColor == other.selectedColor
                && unselectedColor == other.unselectedColor
                && marginBottom == other.marginBottom
                && itemPadding == other.itemPadding
                && itemWidth == other.itemWidth

    }

    override fun hashCode(): Int {
        var result = type.hashCode()
        result = 31 * result + selectedColor.hashCode()
        result = 31 * result + unselectedColor.hashCode()
        result = 31 * result + marginBottom
        result = 31 * result + itemPadding
        result = 31 * result + itemWidth
        return result
    }

    enum class CarouselPageIndicatorType(val value: String) {
        CIRCLE("circle"),
        DASH("dash");

        companion object {
            /**
             * Matching is exact and case-sensitive, with CIRCLE as the fallback: "dash" gives
             * DASH, while "Dash" or "square" give CIRCLE.
             */
            fun getType(value: String) = when (value) {
                CIRCLE.value -> CIRCLE
                DASH.value -> DASH
                else -> CIRCLE
            }
        }
    }
}
