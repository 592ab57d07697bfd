/*
 * Holds a slider thumb's optional color string and radius, read from JSON by Jackson. Neither
 * field has a default, so a null stays null in clone, equals and hashCode.
 */
package com.garnelor.jallelor.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
open class SliderThumb @JsonCreator constructor(
    @JsonProperty(value = "color") val color: String?,
    @JsonProperty(value = "radius") val radius: Double?
) {

    fun clone(): SliderThumb {
        return SliderThumb(
            color = color,
            radius = radius
        )
    }

    override fun equals(other: Any?): Boolean {
        return if (other is SliderThumb) {
            other.color == color && other.radius == radius
        } else {
            false
        }
    }

    /**
     * A null color or radius adds 0. For example, two thumbs that are both all-null hash to 0 and
     * also compare equal.
     */
    override fun hashCode(): Int {
        var result = color?.hashCode() ?: 0
        result = 31 * result + (radius?.hashCode() ?: 0)
        return result
    }

}
