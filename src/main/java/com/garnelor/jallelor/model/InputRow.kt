/*
 * Models a row of input fields read from JSON by Jackson, adding a span count and a selection type
 * over the layout settings passed to Row. The raw nullable spanCount and visibility values resolve
 * to 1 and true at construction. clone, equals and hashCode use the resolved values, so omitting
 * them matches setting them to these defaults.
 */
package com.garnelor.jallelor.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class InputRow @JsonCreator constructor(
    @JsonProperty("fields") var fields: List<Field>,
    @JsonProperty("spanCount") private val _spanCount: Int? = null,
    @JsonProperty("selectionType") val selectionType: String?,
    //Parent parameters
    @JsonProperty("id") override var id: String,
    @JsonProperty("type") override val type: String,
    @JsonProperty("version") override val version: Int,
    @JsonProperty("events") override var events: List<Event>?,
    @JsonProperty("dimension") override var dimension: Dimension?,
    @JsonProperty("padding") override var padding: DoubleArray?,
    @JsonProperty("margin") override var margin: DoubleArray?,
    @JsonProperty("backgroundColor") override var backgroundColor: String?,
    @JsonProperty("gravity") override var gravity: String?,
    @JsonProperty("border") override val border: Border?,
    @JsonProperty("visibility") val _visibility: Boolean? = null
) : Row(
    id = id,
    type = type,
    version = version,
    events = events,
    dimension = dimension,
    padding = padding,
    margin = margin,
    backgroundColor = backgroundColor,
    gravity = gravity,
    border = border,
    visibility = _visibility
) {

    /**
     * A missing or null spanCount resolves to 1.
     */
    @JsonIgnore
    val spanCount = _spanCount ?: 1

    /**
     * Overrides the property Row receives. Row itself was handed the raw _visibility, which may be
     * null, while reads through this property see the resolved value.
     */
    @JsonIgnore
    override val visibility = _visibility ?: true

    /**
     * Each field is cloned and cast back to Field, so a clone() returning another type throws
     * ClassCastException. Null events become an empty list in the copy. The resolved spanCount and
     * visibility are passed in, so the copy's raw values are non-null.
     */
    override fun clone(): InputRow {
        val row = super.clone()
        return InputRow(
            fields = this.fields.map { it.clone() as Field },
            _spanCount = this.spanCount,
            selectionType = this.selectionType,
            //Parent parameters
            id = row.id,
            type = row.type,
            version = row.version,
            events = row.events ?: listOf(),
            dimension = row.dimension,
            padding = row.padding,
            margin = row.margin,
            backgroundColor = row.backgroundColor,
            gravity = row.gravity,
            border = row.border,
            _visibility = this.visibility
        )
    }

    /**
     * Uses the resolved spanCount, so a null _spanCount and 1 compare equal. Visibility is not
     * compared directly here.
     */
    override fun equals(other: Any?): Boolean {
        return other is InputRow && other.fields == this.fields && other.spanCount == this.spanCount &&
                other.selectionType == this.selectionType && super.equals(other)
    }

    /**
     * spanCount is an Int and is added as its own value: with a running result of 10 and spanCount
     * 2, that step gives 31 * 10 + 2 = 312.
     */
    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + (fields.hashCode())
        result = 31 * result + (spanCount)
        result = 31 * result + (selectionType?.hashCode() ?: 0)
        return result
    }
}
