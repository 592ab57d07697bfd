/*
 * Describes a row whose child views are laid out in a flow, built from JSON by Jackson through the
 * annotated constructor. The nullable constructor values hold what the JSON gave. The @JsonIgnore
 * properties turn them into defaults once, when the object is built. clone, equals and hashCode
 * use those resolved values and then defer to Row for the shared fields.
 */
package com.garnelor.jallelor.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Unknown JSON fields are skipped instead of failing the read.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class FlowLayoutRow @JsonCreator constructor(
    @JsonProperty("items") val _items: List<BaseView>? = null,
    @JsonProperty("horizontalGap") val _horizontalGap: Int? = null,
    @JsonProperty("verticalGap") val _verticalGap: Int? = null,
    @JsonProperty("style") val _style: String? = null,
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
     * A missing or null "items" becomes an empty list, so callers never see null here.
     */
    @JsonIgnore
    val items: List<BaseView> = _items ?: listOf()

    /**
     * Both gaps fall back to 5. A row read with no gaps and one read with gaps of 5 and 5 are
     * equal and hash alike, because equals and hashCode compare these resolved values.
     */
    @JsonIgnore
    val horizontalGap: Int = _horizontalGap ?: 5

    @JsonIgnore
    val verticalGap: Int = _verticalGap ?: 5

    @JsonIgnore
    val style: String = _style ?: "packed"

    @JsonIgnore
    override val visibility: Boolean = _visibility ?: true

    /**
     * Base fields come from the copy that Row.clone returns. Child views are cloned one by one, so
     * the new row gets its own items. The resolved gap, style and visibility values are passed in,
     * so the copy's nullable inputs are never null.
     */
    public override fun clone(): FlowLayoutRow {
        return super.clone().let { row ->
            FlowLayoutRow(
                items.map { it.clone() },
                horizontalGap,
                verticalGap,
                style,
                row.id,
                row.type,
                row.version,
                row.events,
                row.dimension,
                row.padding,
                row.margin,
                row.backgroundColor,
                row.gravity,
                row.border,
                row.visibility
            )
        }
    }

    override fun equals(other: Any?): Boolean {
        if (other !is FlowLayoutRow)
            return false
        if (other.items != items)
            return false
        if (other.horizontalGap != horizontalGap)
            return false
        if (other.verticalGap != verticalGap)
            return false
        if (other.style != style)
            return false
        return super.equals(other)
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + items.hashCode()
        result = 31 * result + horizontalGap.hashCode()
        result = 31 * result + verticalGap.hashCode()
        result = 31 * result + style.hashCode()
        return result
    }
}
