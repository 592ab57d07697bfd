/*
 * Holds a latitude and longitude pair read from JSON, with value-based copying, equality and
 * hashing.
 */
package com.garnelor.jallelor.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
open class LatLng @JsonCreator constructor(
    @JsonProperty("lat") val lat: Double,
    @JsonProperty("lng") val lng: Double
) {
    fun clone(): LatLng {
        return LatLng(
            lat = lat,
            lng = lng,
        )
    }

    override fun equals(other: Any?): Boolean {
        // Two points are equal only when both coordinates match exactly; there is no tolerance for
        // rounding.
        return other is LatLng && other.lat == lat && other.lng == lng
    }

    override fun hashCode(): Int {
        var result = lat.hashCode()
        result = 31 * result + lng.hashCode()
        return result
    }
}
