/*
 * Describes a map polygon read from JSON, holding polygonPath and path strings, a list of hole
 * strings, and stroke, fill and zIndex styling whose missing values fall back to fixed defaults.
 * The defaults are applied once in the property initialisers, and clone, equals and hashCode then
 * use only the resolved values, never the raw nullable inputs.
 */
package com.garnelor.jallelor.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class MapPolygon @JsonCreator constructor(
    @JsonProperty("id") id: String,
    @JsonProperty("type") type: String,
    @JsonProperty("version") version: Int,
    @JsonProperty("events") events: List<Event>?,

    @JsonProperty("polygonPath") val polygonPath: String?,
    @JsonProperty("path") val path: String?,
    @JsonProperty("holes") val holes: List<String>?,
    @JsonProperty("strokeColor") private val _strokeColor: String? = null,
    @JsonProperty("strokeWidth") private val _strokeWidth: Double? = null,
    @JsonProperty("fillColor") private val _fillColor: String? = null,

    @JsonProperty("zIndex") private val _zIndex: Int? = null
) : BaseMapItem(id, type, version, events) {

    /** Hex color representation of the stroke. Default is '#000000ff' */
    @JsonIgnore
    val strokeColor = _strokeColor ?: "#000000ff"

    /** Thickness of the stroke. Default is 0.0 */
    @JsonIgnore
    val strokeWidth = _strokeWidth ?: 0.0

    /** Hex color representation of the fill. Default is '#6c727c59' */
    @JsonIgnore
    val fillColor = _fillColor ?: "#6c727c59"

    /** Value for the order of the items in the map. Default is 0. */
    @JsonIgnore
    val zIndex = _zIndex ?: 0

    /**
     * Passes the resolved styling back into the private constructor slots, so the copy holds
     * explicit values where the source had nulls. holes becomes a new list via toList, while the
     * immutable strings are shared.
     */
    override fun clone(): MapPolygon {
        val base = super.clone()

        return MapPolygon(
            base.id, base.type, base.version, base.events,

            polygonPath,
            path,
            holes?.toList(),

            strokeColor,
            strokeWidth,
            fillColor,

            zIndex
        )
    }

    /**
     * Compares resolved styling, so a polygon whose JSON left out strokeWidth equals one that sent
     * 0.0 when everything else matches.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is MapPolygon)
            return false

        return other.polygonPath == this.polygonPath &&
                other.path == this.path &&
                other.holes == this.holes &&
                other.strokeColor == this.strokeColor &&
                other.strokeWidth == this.strokeWidth &&
                other.fillColor == this.fillColor &&
                other.zIndex == this.zIndex &&
                super.equals(other)
    }

    /**
     * Combines the superclass hash with each compared property using the same multiply-by-31
     * chain, with a null polygonPath, path or holes adding 0.
     */
    override fun hashCode(): Int {
        return super.hashCode().times(31).plus(polygonPath?.hashCode() ?: 0).times(31)
            .plus(path?.hashCode() ?: 0).times(31)
            .plus(holes?.hashCode() ?: 0).times(31)
            .plus(strokeColor.hashCode()).times(31)
            .plus(strokeWidth.hashCode()).times(31)
            .plus(fillColor.hashCode()).times(31)
            .plus(zIndex)
    }

}
