/*
 * Describes a map polyline read from JSON: an optional path string, color, thickness and style, a
 * non-null zIndex, and optional curved or multi-colour path data. No defaults are filled in here,
 * so nullable properties stay null through clone, equals and hashCode.
 */
package com.garnelor.jallelor.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class MapPolyline @JsonCreator constructor(
        @JsonProperty("id") id: String,
        @JsonProperty("type") type: String,
        @JsonProperty("version") version: Int,
        @JsonProperty("events") events: List<Event>?,

        @JsonProperty("path") val path: String?,

        @JsonProperty("color") val color: String?,

        @JsonProperty("thickness") val thickness: Double?,

        @JsonProperty("zIndex") val zIndex: Int,

        @JsonProperty("style") val style: String?,

        @JsonProperty("curvedPath") val curvedPath: CurvedPath?,

        @JsonProperty("multiColorPaths") val multiColorPaths: List<MultiColorPath>?
) : BaseMapItem(id, type, version, events) {

    /**
     * Copies curvedPath and each multiColorPaths entry through their own clone, with map producing
     * a new list. The other values are immutable and are passed as they are.
     */
    override fun clone(): MapPolyline {
        val base = super.clone()

        return MapPolyline(
                base.id, base.type, base.version, base.events,
                path, color, thickness, zIndex, style, curvedPath?.clone(), multiColorPaths?.map { it.clone() }
        )
    }

    override fun equals(other: Any?): Boolean {
        if (other !is MapPolyline)
            return false

        return other.id == this.id &&
                other.path == this.path &&
                other.color == this.color &&
                other.thickness == this.thickness &&
                other.zIndex == this.zIndex &&
                other.style == this.style &&
                other.curvedPath == this.curvedPath &&
                other.multiColorPaths == this.multiColorPaths &&
                super.equals(other)
    }

    /**
     * Adds the id hash on top of the superclass hash before the other properties, with each step
     * multiplying by 31 and counting null as 0.
     */
    override fun hashCode(): Int {
        return super.hashCode().times(31).plus(id.hashCode()).times(31)
                .plus(path?.hashCode() ?: 0).times(31)
                .plus(color?.hashCode() ?: 0).times(31)
                .plus(thickness?.hashCode() ?: 0).times(31)
                .plus(zIndex).times(31)
                .plus(style?.hashCode() ?: 0).times(31)
                .plus(curvedPath?.hashCode() ?: 0).times(31)
                .plus(multiColorPaths?.hashCode() ?: 0)
    }

}
