/*
 * Holds a rectangular area as north-east and south-west corners plus an optional padding array,
 * read from JSON with unknown keys ignored. Equality compares the corners with == and the padding
 * through FieldViewBinder.paddingEquals. deepCopy returns a new Bound with cloned corners and its
 * own padding array.
 */
package com.garnelor.jallelor.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.util.Arrays
import app.jallelor.ui.FieldViewBinder

@JsonIgnoreProperties(ignoreUnknown = true)
open class Bound @JsonCreator constructor(
    @JsonProperty("northEast") val northEast: LatLng,
    @JsonProperty("southWest") val southWest: LatLng,
    @JsonProperty("padding") val padding: DoubleArray?
) {

    override fun equals(other: Any?): Boolean {
        return (other is Bound && other.northEast == northEast && other.southWest == southWest
                && FieldViewBinder.paddingEquals(padding, other.padding))
    }

    override fun hashCode(): Int {
        var result: Int = northEast.hashCode()
        result = 31 * result + southWest.hashCode()
        // Arrays.hashCode returns 0 for a null padding, so a Bound without padding still hashes
        // without error.
        result = 31 * result + Arrays.hashCode(padding)
        return result
    }

    fun deepCopy(): Bound {
        return Bound(
            northEast.clone(),
            southWest.clone(),
            padding?.copyOf()
        )
    }
}
