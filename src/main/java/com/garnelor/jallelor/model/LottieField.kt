/*
 * Holds a url and a repeat count, read by Jackson from JSON, on top of the shared Field values
 * that the constructor passes straight to the superclass. Unknown JSON keys are skipped, and a
 * missing repeat count reads as 0. clone, equals and hashCode all use that normalized count
 * together with url and whatever Field contributes.
 */
package com.garnelor.jallelor.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class LottieField @JsonCreator constructor(
    @JsonProperty("url") val url: String? = null,
    @JsonProperty("repeatCount") val _repeatCount: Int? = null,
    @JsonProperty("id") id: String,
    @JsonProperty("type") type: String,
    @JsonProperty("version") version: Int,
    @JsonProperty("events") events: List<Event>? = null,
    @JsonProperty("dimension") dimension: Dimension? = null,
    @JsonProperty("padding") padding: DoubleArray? = null,
    @JsonProperty("margin") margin: DoubleArray? = null,
    @JsonProperty("backgroundColor") backgroundColor: String? = null,
    @JsonProperty("gravity") gravity: String? = null,
    @JsonProperty("border") border: Border? = null

    ) : Field(
    id = id,
    type = type,
    version = version,
    events = events,
    dimension = dimension,
    padding = padding,
    margin = margin,
    backgroundColor = backgroundColor,
    gravity = gravity,
    border = border
) {
    /**
     * Set once at construction: a null or absent repeatCount becomes 0, so callers never see null.
     * This getter is kept out of Jackson's property handling, so only the constructor parameter
     * binds the JSON repeatCount key.
     */
    @get:JsonIgnore
    val repeatCount: Int = _repeatCount ?: 0
    public override fun clone(): LottieField {
        // Inherited values come from Field's clone. The new instance is rebuilt from them and gets
        // the normalized repeatCount, so a source holding null yields a clone holding 0, and the
        // two still compare equal because equals uses repeatCount.
        val field = super.clone()
        return LottieField(
            url = url,
            _repeatCount = repeatCount,
            id = field.id,
            type = field.type,
            version = field.version,
            events = field.events,
            dimension = field.dimension,
            padding = field.padding,
            margin = field.margin,
            backgroundColor = field.backgroundColor,
            gravity = field.gravity,
            border = field.border
        )
    }

    override fun equals(other: Any?): Boolean {
        return if (other is LottieField) {
            (other.url == url && other.repeatCount == repeatCount && super.equals(other))
        } else {
            false
        }
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        // Each step multiplies by 31 and adds the next field, with a null url adding 0. A null and
        // a 0 repeat count therefore hash alike, matching equals.
        result = 31 * result + (url?.hashCode() ?: 0)
        result = 31 * result + repeatCount
        return result
    }
}
