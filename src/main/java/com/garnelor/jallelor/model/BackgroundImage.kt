/*
 * Holds an optional background image url and scale type read from JSON, with copy and value
 * equality over both fields.
 */
package com.garnelor.jallelor.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
open class BackgroundImage

@JsonCreator
constructor(
    @JsonProperty(value = "url")
    val url: String?,
    @JsonProperty(value = "scaleType")
    val scaleType: String?,
) {

    fun clone(): BackgroundImage {
        return BackgroundImage(url, scaleType)
    }

    override fun equals(other: Any?) =
        other is BackgroundImage && url == other.url && scaleType == other.scaleType

    override fun hashCode(): Int {
        // Kotlin's Any?.hashCode extension returns 0 for null, so a null url or scaleType hashes
        // without throwing.
        var result = url.hashCode()
        result = 31 * result + scaleType.hashCode()
        return result
    }
}
