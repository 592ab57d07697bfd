/*
 * Describes a badge read from JSON. Each styling property arrives as a nullable raw value and is
 * resolved once, at construction, into a non-null value with a fixed default. clone, equals and
 * hashCode all work on the resolved values, so a missing key and its explicit default give equal
 * badges.
 */
package com.garnelor.jallelor.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class Badge @JsonCreator
constructor(
    @JsonProperty(value = "show")
    val _show: Boolean? = null,
    @JsonProperty(value = "number")
    @Deprecated("Use text instead")
    val _number: Int? = null,
    @JsonProperty(value = "text")
    val text: String?,
    @JsonProperty(value = "textColor")
    val _textColor: String? = null,
    @JsonProperty(value = "textSize")
    val _textSize: Double? = null,
    @JsonProperty(value = "backgroundColor")
    val _backgroundColor: String? = null,
) {

    // Defaults are show false, number 0, textColor #ffffff, textSize 11.0 and backgroundColor
    // #ff0000; only text stays nullable.
    @field:JsonIgnore
    val show: Boolean = _show ?: false
    @field:JsonIgnore
    val number: Int = _number ?: 0
    @field:JsonIgnore
    val textColor: String = _textColor ?: "#ffffff"
    @field:JsonIgnore
    val textSize: Double = _textSize ?: 11.0
    @field:JsonIgnore
    val backgroundColor: String = _backgroundColor ?: "#ff0000"

    fun clone(): Badge {
        // Passing the resolved values makes every raw field of the copy non-null, and the
        // deprecated number is still carried over.
        return Badge(show, number, text, textColor, textSize, backgroundColor)
    }

    override fun equals(other: Any?) =
        other is Badge && show == other.show && number == other.number
                && text == other.text && textColor == other.textColor
                && textSize == other.textSize && backgroundColor == other.backgroundColor

    override fun hashCode(): Int {
        var result = show.hashCode()
        result = 31 * result + number
        result = 31 * result + (text?.hashCode() ?: 0)
        result = 31 * result + textColor.hashCode()
        result = 31 * result + textSize.hashCode()
        result = 31 * result + backgroundColor.hashCode()
        return result
    }
}
