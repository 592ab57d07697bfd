package com.garnelor.jallelor.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Used to configure height and width of the UI elements.
 * It supports following values:
 *     fill: expand element to available space,
 *     wrap: measure itself and shrink to minimum bounds,
 *     fill(n): expand element to available* n where n is of type number,
 *     wrap(+n): measure itself and shrink to atleast n dp where n is of type number,
 *     number: set the exact height/width in dp where n is of type number
 *
 * * Available space depends on screen style and previous UI elements
 *
 *
 * [layoutBehaviour] changes the dimension configuration behaviour
 * values currently supported:
 *      [LayoutBehaviour.Vertical] - height is ignored and width is considered by the parent
 *      [LayoutBehaviour.Horizontal] - width is ignored and height is considered by the parent
 *
 * [minHeight] provides a minimum height constraint
 * [minWidth] provides a minimum width constraint
 */
@JsonIgnoreProperties(ignoreUnknown = true)
open class Dimension @JsonCreator constructor(
    @JsonProperty("height") val height: Double?,
    @JsonProperty("width") val width: Double?,
    @JsonProperty("minHeight") private val _minHeight: Double? = null,
    @JsonProperty("minWidth") private val _minWidth: Double? = null,
    @JsonProperty("layoutBehaviour") val layoutBehaviour: LayoutBehaviour? = null
) {
    /**
     * A missing minHeight becomes 0.0, so equals and hashCode treat an absent value and an
     * explicit 0.0 as the same.
     */
    @JsonIgnore
    val minHeight: Double = _minHeight ?: 0.0
    @JsonIgnore
    val minWidth: Double = _minWidth ?: 0.0

    /**
     * Passes the defaulted minimums, so a clone of a Dimension read without minHeight carries 0.0
     * rather than null and still compares equal.
     */
    fun clone(): Dimension {
        return Dimension(height, width, minHeight, minWidth, layoutBehaviour)
    }

    /**
     * Compares the defaulted minimums, not the raw JSON values. Keep the field list in step with
     * hashCode.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is Dimension) {
            height == other.height &&
                    width == other.width &&
                    minHeight == other.minHeight &&
                    minWidth == other.minWidth &&
                    layoutBehaviour == other.layoutBehaviour
        } else {
            false
        }
    }

    /**
     * Uses the same five fields as equals; a null height, width or layoutBehaviour contributes 0.
     */
    override fun hashCode(): Int {
        var result = height?.hashCode() ?: 0
        result = 31 * result + (width?.hashCode() ?: 0)
        result = 31 * result + minHeight.hashCode()
        result = 31 * result + minWidth.hashCode()
        result = 31 * result + (layoutBehaviour?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "height: $height  width: $width  minHeight: $minHeight  minWidth: $minWidth" +
                "  layoutBehavior: $layoutBehaviour"
    }
}
