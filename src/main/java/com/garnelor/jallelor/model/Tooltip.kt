/*
 * Holds a tooltip's text and styling, read from JSON with every style value optional and unknown
 * keys ignored. Each raw nullable constructor property fills a matching non-null property once, at
 * construction, using a fixed default where the raw value is null. After that the two are separate
 * vars, so setting one does not change the other. clone, equals and hashCode work only with the
 * text and the resolved values.
 */
package com.garnelor.jallelor.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
open class Tooltip @JsonCreator constructor(
    @JsonProperty("text") var text: String?,
    @JsonProperty("textColor") var _textColor: String? = null,
    @JsonProperty("textSize") var _textSize: Double? = null,
    @JsonProperty("backgroundColor") var _backgroundColor: String? = null,
    @JsonProperty("padding") var _padding: Int? = null,
    @JsonProperty("margin") var _margin: Int? = null,
    @JsonProperty("cornerRadius") var _cornerRadius: Double? = null
) {

    /**
     * Resolved values are set once from the raw ones, with fixed defaults such as text size 14.0,
     * padding and margin 10 and corner radius 0.0.
     */
    @JsonIgnore
    var textColor: String = _textColor ?: "#000000"

    @JsonIgnore
    var textSize: Double = _textSize ?: 14.0

    @JsonIgnore
    var backgroundColor: String = _backgroundColor ?: "#00000000"

    @JsonIgnore
    var padding: Int = _padding ?: 10

    @JsonIgnore
    var margin: Int = _margin ?: 10

    @JsonIgnore
    var cornerRadius: Double = _cornerRadius ?: 0.0

    /**
     * Passes the resolved values, so every raw field of the copy is non-null. The copy still
     * equals its source because equals ignores the raw fields.
     */
    public fun clone(): Tooltip {
        return Tooltip(
            text,
            textColor,
            textSize,
            backgroundColor,
            padding,
            margin,
            cornerRadius
        )
    }

    override fun equals(other: Any?): Boolean {
        return other is Tooltip &&
                text == other.text &&
                textColor == other.textColor &&
                textSize == other.textSize &&
                backgroundColor == other.backgroundColor &&
                padding == other.padding &&
                margin == other.margin &&
                cornerRadius == other.cornerRadius
    }

    /**
     * padding and margin are Ints and enter the hash directly; for example, the default padding of
     * 10 adds 10 after the 31 multiply.
     */
    override fun hashCode(): Int {
        var result = text?.hashCode() ?: 0
        result = 31 * result + textColor.hashCode()
        result = 31 * result + textSize.hashCode()
        result = 31 * result + backgroundColor.hashCode()
        result = 31 * result + padding
        result = 31 * result + margin
        result = 31 * result + cornerRadius.hashCode()
        return result
    }
}
