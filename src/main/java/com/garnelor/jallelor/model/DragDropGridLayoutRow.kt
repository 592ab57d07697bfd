/*
 * Models a Row that holds a grid of child views for drag and drop. Its column count and item list
 * fall back to defaults when they are absent from the JSON. clone deep-copies the items, and
 * equals and hashCode extend the inherited Row comparison with both values.
 */
package com.garnelor.jallelor.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class DragDropGridLayoutRow @JsonCreator constructor(
    @JsonProperty("columns") val _columns: Int? = null,
    @JsonProperty("items") val _items: List<BaseView>? = null,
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
    @JsonProperty("visibility") _visibility: Boolean? = null
    ) :
    Row(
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
) {
    /**
     * Defaults to 4 columns when "columns" is missing or null.
     */
    @JsonIgnore
    val columns: Int = _columns ?: 4

    /**
     * A missing item list becomes empty, so callers never see null.
     */
    @JsonIgnore
    val items: List<BaseView> = _items ?: listOf()

    @JsonIgnore
    override val visibility: Boolean = _visibility ?: true

    override fun clone(): DragDropGridLayoutRow {
        val row = super.clone()
        // Each item is cloned through map instead of reusing the list, and a null events list on
        // the copy is replaced with an empty one.
        return DragDropGridLayoutRow(
            columns,
            items.map { it.clone() },
            row.id,
            row.type,
            row.version,
            row.events ?: listOf(),
            row.dimension,
            row.padding,
            row.margin,
            row.backgroundColor,
            row.gravity,
            row.border,
            visibility
        )
    }

    override fun equals(other: Any?): Boolean {
        return if (other is DragDropGridLayoutRow) {
            // Items are compared as lists, element by element and in order, so the same views in
            // another order are not equal.
            other.columns == columns &&
                    other.items == items &&
                    super.equals(other)
        } else false
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + columns.hashCode()
        result = 31 * result + items.hashCode()
        return result
    }

}
