/*
 * Jackson-bound row that wraps exactly one RichContentField as its content and hands the remaining
 * properties to Row. Visibility is resolved from the optional JSON value. Copying and comparison
 * add the content on top of Row's behavior.
 */
package com.garnelor.jallelor.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class RichContentRow @JsonCreator constructor(
    @JsonProperty("content") val content: RichContentField,
    @JsonProperty("id") id: String,
    @JsonProperty("type") type: String,
    @JsonProperty("version") version: Int,
    @JsonProperty("events") events: List<Event>,
    @JsonProperty("dimension") dimension: Dimension?,
    @JsonProperty("padding") padding: DoubleArray?,
    @JsonProperty("margin") margin: DoubleArray?,
    @JsonProperty("backgroundColor") backgroundColor: String?,
    @JsonProperty("gravity") gravity: String?,
    @JsonProperty("border") border: Border?,
    @JsonProperty("visibility") _visibility: Boolean? = null,
) : Row(
    id, type, version, events, dimension, padding, margin, backgroundColor, gravity,
    border, _visibility
) {

    // Missing visibility means visible
    @JsonIgnore
    override val visibility: Boolean = _visibility ?: true

    /**
     * Rebuilds from Row's clone with a cloned content. Null base events become an empty list
     * because this constructor requires a non-null list. The resolved visibility is passed in, so
     * a row read without visibility is copied as explicitly true.
     */
    override fun clone(): RichContentRow {
        val parent = super.clone()
        return RichContentRow(
            content.clone(),
            parent.id,
            parent.type,
            parent.version,
            parent.events ?: emptyList(),
            parent.dimension,
            parent.padding,
            parent.margin,
            parent.backgroundColor,
            parent.gravity,
            parent.border,
            visibility
        )
    }

    /**
     * Rejects other types, compares the content, then leaves the base properties to Row; hashCode
     * mixes in the content the same way, so equal rows hash alike.
     */
    override fun equals(other: Any?): Boolean {
        if (other is RichContentRow) {
            if(content != other.content) return false
        } else {
            return false
        }

        return super.equals(other)
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + content.hashCode()
        return result
    }

}
