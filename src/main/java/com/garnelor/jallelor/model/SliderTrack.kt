/*
 * Describes a slider track's optional height and its active and inactive color strings, read from
 * JSON by Jackson. No field is defaulted, so clone copies the nulls as they are, and equals and
 * hashCode treat a null as an ordinary value.
 */
package com.garnelor.jallelor.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
open class SliderTrack @JsonCreator constructor(
    @JsonProperty(value = "height") val height: Double?,
    @JsonProperty(value = "colorActive") val colorActive: String?,
    @JsonProperty(value = "colorInactive") val colorInactive: String?
) {

    fun clone(): SliderTrack {
        return SliderTrack(
            height = height,
            colorActive = colorActive,
            colorInactive = colorInactive
        )
    }

    /**
     * All three fields must match, and null equals null. A track with only height 4.0 set differs
     * from one that also sets colorActive.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is SliderTrack) {
            other.height == height &&
                    other.colorActive == colorActive &&
                    other.colorInactive == colorInactive
        } else {
            false
        }
    }

    /**
     * Folds height, colorActive and colorInactive into the result in that order, with 0 for each
     * null, using the same fields that equals compares.
     */
    override fun hashCode(): Int {
        var result = height?.hashCode() ?: 0
        result = 31 * result + (colorActive?.hashCode() ?: 0)
        result = 31 * result + (colorInactive?.hashCode() ?: 0)
        return result
    }

}
