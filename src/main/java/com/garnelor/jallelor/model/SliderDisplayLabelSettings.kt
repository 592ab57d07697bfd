/*
 * Holds a format string and a numeric factor for a slider's displayed label, read from JSON by
 * Jackson. The nullable factor from JSON becomes a non-null factor in the init block, and clone,
 * equals and hashCode all use that settled value.
 */
package com.garnelor.jallelor.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class SliderDisplayLabelSettings @JsonCreator constructor(
    @JsonProperty(value = "format") val format: String?,
    @JsonProperty(value = "factor") val _factor: Double? = null
) {

    @field:JsonIgnore
    val factor: Double

    // Without a factor the value is shown unscaled
    init {
        factor = _factor ?: 1.0
    }

    /**
     * Passes the settled factor back in, so a copy of a settings object built without a factor
     * holds 1.0 explicitly.
     */
    fun clone(): SliderDisplayLabelSettings {
        return SliderDisplayLabelSettings(
            format = format,
            _factor = factor
        )
    }

    /**
     * An omitted factor and an explicit 1.0 compare equal, because both settle to 1.0.
     */
    override fun equals(other: Any?): Boolean {
        return other is SliderDisplayLabelSettings
                && format == other.format
                && factor == other.factor
    }

    override fun hashCode(): Int {
        var result = format?.hashCode() ?: 0
        result = 31 * result + factor.hashCode()
        return result
    }

}
