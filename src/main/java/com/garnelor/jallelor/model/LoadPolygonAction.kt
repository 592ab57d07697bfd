/*
 * Models an action carrying map polygons and a clear flag, created by Jackson from JSON through
 * the annotated constructor, with unknown keys ignored. A missing clearPolygons resolves to false,
 * and clone, equals and hashCode all rely on that resolved value.
 */
package com.garnelor.jallelor.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class LoadPolygonAction @JsonCreator constructor(
    @JsonProperty("id") id: String,
    @JsonProperty("type") type: String,
    @JsonProperty("version") version: Int,
    @JsonProperty("nextAction") nextAction: Action?,
    @JsonProperty("polygons") val polygons: List<MapPolygon>?,
    @JsonProperty("clearPolygons") val _clearPolygons: Boolean? = null
) : Action(id, type, version, nextAction) {

    @JsonIgnore
    val clearPolygons: Boolean = _clearPolygons ?: false

    override fun clone(): LoadPolygonAction {
        val cloned = super.clone()
        return LoadPolygonAction(
            id = cloned.id,
            type = cloned.type,
            version = cloned.version,
            nextAction = cloned.nextAction,
            polygons = polygons?.map { it.clone() },
            _clearPolygons = clearPolygons
        )
    }

    override fun equals(other: Any?): Boolean {
        return other is LoadPolygonAction &&
                polygons == other.polygons &&
                clearPolygons == other.clearPolygons &&
                super.equals(other)
    }

    override fun hashCode(): Int {
        val prime = 31
        var result = super.hashCode()
        // Kotlin's nullable hashCode gives 0 for a null list, so a missing polygons list still
        // hashes without error; the list comparison in equals goes element by element.
        result = prime * result + polygons.hashCode()
        result = prime * result + clearPolygons.hashCode()
        return result
    }

    companion object {
        const val typeValue = "action:load-polygons"
    }
}
