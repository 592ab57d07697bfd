/*
 * Holds a zoom level together with a LatLng center, read from JSON by Jackson, with a clone that
 * also copies the center.
 */
package com.garnelor.jallelor.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
open class Zoom @JsonCreator
constructor(
    @JsonProperty("zoomLevel") val zoomLevel: Int,
    @JsonProperty("center") val center: LatLng
) {

    fun clone() = Zoom(zoomLevel, center.clone())

    // Uses an is check, so a subclass instance with the same level and center compares equal.
    override fun equals(other: Any?) = other is Zoom &&
            other.zoomLevel == zoomLevel &&
            other.center == center

    override fun hashCode(): Int {
        // For level 3 the result is 93 plus the center's hash.
        var result = zoomLevel
        result = 31 * result + center.hashCode()
        return result
    }
}
