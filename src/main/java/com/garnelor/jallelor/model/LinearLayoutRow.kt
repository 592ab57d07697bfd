/*
 * Describes a row that carries a linear layout description plus an arrow flag, built by Jackson
 * from JSON through the annotated constructor, which passes the shared row fields on to Row.
 * Missing flags are resolved to defaults once, at construction, and clone, equals and hashCode all
 * use those resolved values rather than the raw nullable inputs.
 */
package com.garnelor.jallelor.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * A row whose content is laid out as described by the [layout] property.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class LinearLayoutRow @JsonCreator constructor(
    @JsonProperty("layout") val layout: LinearLayoutField,
    @JsonProperty("showArrow") private val _showArrow: Boolean? = null,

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
) : Row(id, type, version, events, dimension, padding, margin, backgroundColor, gravity, border, _visibility) {

    /**
     * A missing showArrow in JSON resolves to true, so an absent flag and an explicit true compare
     * equal.
     */
    @JsonIgnore
    val showArrow: Boolean = _showArrow ?: true

    /**
     * Row receives the raw nullable value, while this override exposes null as true.
     */
    @JsonIgnore
    override val visibility: Boolean = _visibility ?: true

    public override fun clone(): LinearLayoutRow {
        // The base copy supplies the shared row fields; layout is cloned separately below because
        // it belongs only to this class.
        val cloned = super.clone()

        return LinearLayoutRow(
                layout = layout.clone(),
                _showArrow = showArrow,
                id = cloned.id,
                type = cloned.type,
                version = cloned.version,
                events = cloned.events ?: emptyList(),
                dimension = cloned.dimension,
                padding = cloned.padding,
                margin = cloned.margin,
                backgroundColor = cloned.backgroundColor,
                gravity = cloned.gravity,
                border = cloned.border,
                _visibility = visibility
        )
    }

    override fun equals(other: Any?): Boolean {
        return (other is LinearLayoutRow) &&
                other.id == id &&
                other.layout == layout &&
                other.showArrow == showArrow &&
                super.equals(other)
    }

    override fun hashCode(): Int {
        val prime = 31
        var result = super.hashCode()
        result = prime * result + id.hashCode()
        result = prime * result + layout.hashCode()
        result = prime * result + showArrow.hashCode()
        return result
    }
}
