/*
 * Describes a slider's floating label: whether it is shown and an optional format string, read
 * from JSON by Jackson. A missing or null show settles to true in the init block, and clone,
 * equals and hashCode work only from the settled value.
 */
package com.garnelor.jallelor.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
open class SliderFloatingLabel @JsonCreator constructor(
    @JsonProperty(value = "show") private val _show: Boolean?,
    @JsonProperty(value = "format") val format: String?
) {

    @field:JsonIgnore
    val show: Boolean

    // The label is shown unless the JSON turns it off
    init {
        show = _show ?: true
    }

    /**
     * Passes the settled show value positionally, so the copy always receives a non-null show.
     */
    fun clone(): SliderFloatingLabel {
        return SliderFloatingLabel(show, format)
    }

    /**
     * A label whose JSON omits show equals one that sets show true.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is SliderFloatingLabel) {
            other.show == show && other.format == format
        } else false
    }

    override fun hashCode(): Int {
        var result = show.hashCode()
        result = 31 * result + (format?.hashCode() ?: 0)
        return result
    }
}
