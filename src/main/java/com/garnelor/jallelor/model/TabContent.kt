/*
 * Models a tab container: a content block holding a list of tab fields plus the selected tab, an
 * off-screen page limit and a position. JSON supplies the last three as nullable values that may
 * be absent. The public properties resolve them once at construction, falling back to 0, 3 and
 * "bottom". equals and hashCode use the resolved selectedIndex and offscreenPageLimit, not the raw
 * constructor values.
 */
package com.garnelor.jallelor.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
open class TabContent @JsonCreator constructor(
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
    @JsonProperty("tabs") val tabs: List<TabField>,
    @JsonProperty("selectedIndex") private var _selectedIndex: Int? = null,
    @JsonProperty("offscreenPageLimit") private val _offscreenPageLimit: Int? = null,
    @JsonProperty("position") private val _position: String? = null,
) : BaseContent(
    id, type, version, events, dimension, padding, margin, backgroundColor, gravity, border
) {
    /**
     * Mutable and seeded only from the constructor value, so a later change does not write back to
     * _selectedIndex. Jackson ignores this property itself, as it does the two below.
     */
    @JsonIgnore
    var selectedIndex: Int = _selectedIndex ?: 0
    @JsonIgnore
    var offscreenPageLimit: Int = _offscreenPageLimit ?: 3
    @JsonIgnore
    var position: String = _position ?: "bottom"


    /**
     * Equality and hash read the current selectedIndex and offscreenPageLimit, so changing either
     * after the instance is stored in a hashed collection changes its hash.
     */
    override fun equals(other: Any?): Boolean {
        return other is TabContent &&
                tabs == other.tabs &&
                selectedIndex == other.selectedIndex &&
                offscreenPageLimit == other.offscreenPageLimit &&
                super.equals(other)
    }

    override fun hashCode(): Int {
        // The fold order is base, tabs, selectedIndex, then offscreenPageLimit, with the running
        // value multiplied by 31 before each addition.
        var hashCode = super.hashCode()
        hashCode = hashCode * 31 + tabs.hashCode()
        hashCode = hashCode * 31 + selectedIndex
        hashCode = hashCode * 31 + offscreenPageLimit
        return hashCode
    }
}
