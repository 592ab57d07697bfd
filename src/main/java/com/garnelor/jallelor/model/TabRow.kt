/*
 * Describes a row of tabs: a list of row tab fields, a selected value and an indicator color, on
 * top of the layout fields and visibility kept by Row. When "value" or "visibility" is missing
 * from the JSON, it resolves to 0 or true. clone rebuilds the row from Row's clone with every tab
 * cloned. equals and hashCode extend the Row versions with tabs, value and the indicator color.
 */
package com.garnelor.jallelor.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class TabRow @JsonCreator constructor(
    @JsonProperty("tabs") val tabs: List<RowTabField>,
    @JsonProperty("value") val _value: Int? = null,
    @JsonProperty("tabIndicatorColor") val tabIndicatorColor: String?,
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
    id, type, version, events, dimension, padding, margin, backgroundColor, gravity, border, _visibility
) {
    @JsonIgnore
    val value: Int = _value ?: 0
    /**
     * Overrides Row's visibility with the resolved value, while the raw _visibility is still
     * handed to Row's constructor.
     */
    @JsonIgnore
    override val visibility: Boolean = _visibility ?: true

    /**
     * Creates and returns a copy of this object.
     */
    public override fun clone(): TabRow {
        val obj = super.clone()
        // The copy passes the resolved value, not _value. A row read without "value" has _value
        // null, while its clone has _value 0; the two still compare equal because equals looks at
        // value.
        return TabRow(
            ArrayList(tabs.map { it.clone() }),
            value,
            tabIndicatorColor,
            obj.id,
            obj.type,
            obj.version,
            obj.events,
            obj.dimension,
            obj.padding,
            obj.margin,
            obj.backgroundColor,
            obj.gravity,
            obj.border,
            obj.visibility
        )
    }

    override fun equals(other: Any?): Boolean {
        return other is TabRow &&
                tabs == other.tabs &&
                value == other.value &&
                tabIndicatorColor == other.tabIndicatorColor &&
                super.equals(other)
    }

    override fun hashCode(): Int {
        var hashCode = super.hashCode()
        hashCode = hashCode * 31 + tabs.hashCode()
        // value is a non-null Int, so its hashCode is the number itself.
        hashCode = hashCode * 31 + value.hashCode()
        hashCode = hashCode * 31 + (tabIndicatorColor?.hashCode() ?: 0)
        return hashCode
    }
}
