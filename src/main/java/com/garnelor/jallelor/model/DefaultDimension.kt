/*
 * Holds one default size rule, read from JSON by Jackson, as a sizing kind plus an optional fixed
 * number.
 */
package com.garnelor.jallelor.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class DefaultDimension @JsonCreator constructor(
    @JsonProperty("type") val type: DefaultDimensionType,
    @JsonProperty("fixedValue") val fixedValue: Int? = null
) {
    /**
     * Builds a new instance with identical values.
     */
    fun clone(): DefaultDimension {
        return DefaultDimension(type, fixedValue)
    }
}
