/*
 * Holds a marker's icon settings as read from JSON, with every field nullable and no defaults.
 * Copies and comparisons go field by field, and null counts as a value of its own.
 */
package com.garnelor.jallelor.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
open class MarkerIcon @JsonCreator constructor(
    @JsonProperty("url") val url: String?,
    @JsonProperty("dimension") val dimension: Dimension?,
    @JsonProperty("zIndex") val zIndex: Int?,
    @JsonProperty("rotationDegrees") val rotationDegrees: Double?,
    @JsonProperty("groundAnchor") val groundAnchor: List<Double>?
) {

    /**
     * Dimension is copied through its own clone and groundAnchor through toList, so the copy gets
     * a separate list; the other fields are immutable values.
     */
    fun clone() =
        MarkerIcon(
            url,
            dimension?.clone(),
            zIndex,
            rotationDegrees,
            groundAnchor?.toList()
        )

    override fun equals(other: Any?): Boolean {
        if (other !is MarkerIcon) return false
        return other.url == url && other.dimension == dimension && other.zIndex == zIndex && other.rotationDegrees == rotationDegrees && other.groundAnchor == groundAnchor
    }

    override fun hashCode(): Int {
        // Each null field adds 0, which matches equals, where two nulls compare equal.
        var result = url?.hashCode() ?: 0
        result = 31 * result + (dimension?.hashCode() ?: 0)
        result = 31 * result + (zIndex?.hashCode() ?: 0)
        result = 31 * result + (rotationDegrees?.hashCode() ?: 0)
        result = 31 * result + (groundAnchor?.hashCode() ?: 0)
        return result
    }

}
