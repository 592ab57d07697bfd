/*
 * Pairs a path string with a color string from JSON; equality and hash compare both fields by
 * value, and either may be null.
 */
package com.garnelor.jallelor.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class MultiColorPath @JsonCreator constructor(
    @JsonProperty("path") val path: String?,
    @JsonProperty("color") val color: String?
) {

    /**
     * Strings are immutable, so reusing the same references gives an independent copy.
     */
    fun clone() =
        MultiColorPath(
            path,
            color
        )

    override fun equals(other: Any?): Boolean {
        if (other !is MultiColorPath) return false
        return other.path == path && other.color == color
    }

    override fun hashCode(): Int {
        var result = path?.hashCode() ?: 0
        result = 31 * result + (color?.hashCode() ?: 0)
        return result
    }
}
