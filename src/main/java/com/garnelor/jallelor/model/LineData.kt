/*
 * Holds one labelled numeric entry of a line chart, read from JSON by Jackson with unknown
 * properties ignored; clone, equals and hashCode all use both label and data, so a copy compares
 * equal to its source and hashes the same.
 */
package com.garnelor.jallelor.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * @param label The label of this entry
 * @param data The value of this entry
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class LineData @JsonCreator constructor(
        @JsonProperty("label") val label: String,
        @JsonProperty("data") val data: Double) {
    fun clone(): LineData {
        return LineData(
                label = label,
                data = data
        )
    }

    override fun hashCode(): Int {
        var result = label.hashCode()
        // Mixes the two hashes as label hash times 31 plus data hash.
        result = 31 * result + data.hashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (other is LineData) {
            if(other.label == label && other.data == data) {
                return true
            }
        }
        return false
    }
}
