/*
 * Models a label field deserialized by Jackson, holding its text and whether that text is HTML, on
 * top of the common Field properties. clone, equals and hashCode each handle these two values and
 * defer to Field for the rest.
 */
package com.garnelor.jallelor.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * JSON keys not named in the constructor are skipped instead of failing deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
open class LabelField @JsonCreator constructor(
    @JsonProperty("text") val text: Text,
    @JsonProperty("htmlEnabled") val htmlEnabled: Boolean,
    @JsonProperty("id") id: String,
    @JsonProperty("type") type: String,
    @JsonProperty("version") version: Int,
    @JsonProperty("events") events: List<Event>?,
    @JsonProperty("dimension") dimension: Dimension?,
    @JsonProperty("padding") padding: DoubleArray?,
    @JsonProperty("margin") margin: DoubleArray?,
    @JsonProperty("backgroundColor") backgroundColor: String?,
    @JsonProperty("gravity") gravity: String?,
    @JsonProperty("border") border: Border?
) : Field(id, type, version, events, dimension, padding, margin, backgroundColor, gravity, border) {

    /**
     * Only text is cloned here. The inherited Field properties come from super.clone(), so
     * this method copies only what this class adds.
     */
    override fun clone(): LabelField {
        val clone = super.clone()
        val cloneSelf = LabelField(
             text.clone(),
             htmlEnabled,
            clone.id,
            clone.type,
            clone.version,
            clone.events,
            clone.dimension,
            clone.padding,
            clone.margin,
            clone.backgroundColor,
            clone.gravity,
            clone.border
        )
        return cloneSelf
    }

    /**
     * Both labels must have equal text and the same htmlEnabled flag before Field's own comparison
     * is consulted.
     */
    override fun equals(other: Any?): Boolean {
         return other is LabelField &&
                 this.text == other.text &&
                 this.htmlEnabled == other.htmlEnabled &&
                 super.equals(other)
    }

    /**
     * Combines text, then htmlEnabled, then the Field hash, multiplying the running value by 31 at
     * each step.
     */
    override fun hashCode(): Int {
        var result = text.hashCode()
        result = 31 * result + htmlEnabled.hashCode()
        return 31 * result + super.hashCode()
    }
}
