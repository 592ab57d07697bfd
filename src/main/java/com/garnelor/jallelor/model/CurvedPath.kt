/*
 * Holds the two LatLng end points of a path, built by Jackson from pointStart and pointEnd with
 * unknown JSON properties ignored. clone builds a new path from a clone of each point, and equals
 * and hashCode both use just the two points.
 */
package com.garnelor.jallelor.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
open class CurvedPath @JsonCreator constructor(
    @JsonProperty("pointStart")
    val pointStart: LatLng,

    @JsonProperty("pointEnd")
    val pointEnd: LatLng
    ){

    fun clone(): CurvedPath {
        return CurvedPath(
            pointStart.clone(),
            pointEnd.clone()
        )
    }

    override fun equals(other: Any?): Boolean {
        // Any CurvedPath, a subclass instance included, is equal when both points match.
        return if (other is CurvedPath) {
            other.pointStart == pointStart && other.pointEnd == pointEnd
        } else {
            false
        }
    }

    override fun hashCode(): Int {
        var result = pointStart.hashCode()
        result = 31 * result + pointEnd.hashCode()
        return result
    }
}
