/*
 * Holds the text shown in a pie chart's centre and its font, read by Jackson; a missing textFont
 * resolves to a ChartFont built with no arguments.
 */
package com.garnelor.jallelor.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
open class PieChartCenterText @JsonCreator constructor(
    @JsonProperty("text") val text: String,
    @JsonProperty("textFont") val _textFont: ChartFont? = null
) {

    @JsonIgnore
    val textFont: ChartFont = _textFont ?: ChartFont()

    fun clone(): PieChartCenterText {
        // Deep copy: the font is cloned, and the immutable string is shared.
        return PieChartCenterText(text, textFont.clone())
    }

    override fun equals(other: Any?): Boolean {
        if (other is PieChartCenterText) {
            // Compares the resolved font, not the raw _textFont.
            return other.text == this.text && other.textFont == this.textFont
        }
        return false
    }

    override fun hashCode(): Int {
        var result = text.hashCode()
        result = 31 * result + textFont.hashCode()
        return result
    }
}
