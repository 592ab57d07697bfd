/*
 * Models a row, read from JSON by Jackson, that carries a required html string next to the layout
 * and event fields held by Row. The visibility value is passed to Row as read, and this class
 * resolves it to true when it is absent. clone, equals and hashCode extend Row's versions with the
 * html string.
 */
package com.garnelor.jallelor.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class WebRow @JsonCreator constructor(
    @JsonProperty("html") val html: String,
    @JsonProperty("id") id: String,
    @JsonProperty("type") type: String,
    @JsonProperty("version") version: Int,
    @JsonProperty("events") events: List<Event>?,
    @JsonProperty("dimension") dimension: Dimension?,
    @JsonProperty("padding") padding: DoubleArray?,
    @JsonProperty("margin") margin: DoubleArray?,
    @JsonProperty("backgroundColor") backgroundColor: String?,
    @JsonProperty("gravity") gravity: String?,
    @JsonProperty("border") border: Border?,
    @JsonProperty("visibility") _visibility: Boolean? = null
) : Row(
    id,
    type,
    version,
    events,
    dimension,
    padding,
    margin,
    backgroundColor,
    gravity,
    border,
    _visibility
)
{
    /**
     * A missing or null visibility entry makes the row visible.
     */
    @JsonIgnore
    override val visibility: Boolean = _visibility ?: true

    /**
     * Rebuilds the row from the copy that Row.clone returns and turns null events into an empty
     * list. It passes the resolved visibility, so the copy's visibility is never null.
     */
    override fun clone(): WebRow {
        val row = super.clone()
        return WebRow(
            html,
            row.id,
            row.type,
            row.version,
            row.events ?: emptyList(),
            row.dimension,
            row.padding,
            row.margin,
            row.backgroundColor,
            row.gravity,
            row.border,
            visibility
        )
    }

    /**
     * Only html is compared here, and all other fields are left to Row.equals.
     */
    override fun equals(other: Any?) = other is WebRow &&
            other.html == html &&
            super.equals(other)

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + html.hashCode()
        return result
    }
}
