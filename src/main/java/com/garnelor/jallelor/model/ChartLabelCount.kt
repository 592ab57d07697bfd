/*
 * Holds how many labels to show and whether that count is forced, defaulting to 6 and false when
 * the JSON omits them.
 */
package com.garnelor.jallelor.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class ChartLabelCount @JsonCreator constructor(
    @JsonProperty("count") val _count: Int? = null,
    @JsonProperty("force") val _force: Boolean? = null
) {
    @JsonIgnore
    val count: Int = _count ?: 6

    @JsonIgnore
    val force: Boolean = _force ?: false

    fun clone(): ChartLabelCount {
        return ChartLabelCount(count, force)
    }

    /**
     * Replaces the data class equality, which would compare the raw nullable constructor fields,
     * so ChartLabelCount(null, null) equals ChartLabelCount(6, false).
     */
    override fun equals(other: Any?): Boolean {
        return other is ChartLabelCount && other.count == count && other.force == force
    }

    override fun hashCode(): Int {
        return 31 * count.hashCode() + force.hashCode()
    }
}
