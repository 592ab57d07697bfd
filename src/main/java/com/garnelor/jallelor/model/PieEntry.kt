/*
 * Holds one pie slice: its label, numeric value and colour string, read from JSON by Jackson.
 */
package com.garnelor.jallelor.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
open class PieEntry @JsonCreator constructor(
    @JsonProperty("label") val label: String,
    @JsonProperty("value") val value: Double,
    @JsonProperty("color") val color: String
) {
    fun clone(): PieEntry {
        // All three properties are immutable, so the copy is equal to the original but is a
        // separate instance.
        return PieEntry(label, value, color)
    }

    override fun equals(other: Any?): Boolean {
        if (other is PieEntry) {
            return other.label == this.label &&
                    other.value == this.value &&
                    other.color == this.color
        }
        return false
    }

    override fun hashCode(): Int {
        // hash = 31*(31*label + value) + color, where each term is that property's own hashCode.
        var result = label.hashCode()
        result = 31 * result + value.hashCode()
        result = 31 * result + color.hashCode()
        return result
    }
}
