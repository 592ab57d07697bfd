/*
 * Holds the text color, size, alignment and line limit as Jackson reads them from JSON; all four
 * fields are required and unknown keys are ignored.
 */
package com.garnelor.jallelor.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class DefaultTextProperties @JsonCreator constructor(
        @JsonProperty("textColor") val textColor: String,
        @JsonProperty("textSize") val textSize: Float,
        @JsonProperty("textAlign") val textAlign: Int,
        @JsonProperty("textMaxLine") val textMaxLine: Int
) {
    /**
     * Every field is a primitive or a String, so passing them into a new instance gives a full
     * copy.
     */
    fun deepCopy(): DefaultTextProperties {
        return DefaultTextProperties(
                textColor,
                textSize,
                textAlign,
                textMaxLine
        )
    }
}
