/*
 * Models an action carrying map polylines and a deprecated clear flag, built by Jackson through
 * the annotated constructor. The flag resolves to false when absent, and that resolved value is
 * what clone copies and what equals and hashCode compare, along with the polylines list and the
 * base Action fields.
 */
package com.garnelor.jallelor.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class LoadPolylinesAction @JsonCreator constructor(
    @JsonProperty("id") id: String,
    @JsonProperty("type") type: String,
    @JsonProperty("version") version: Int,
    @JsonProperty("nextAction") nextAction: Action?,
    @JsonProperty("polylines") val polylines: List<MapPolyline>?,
    @Deprecated("Deprecated flag; Use an empty [polylines] to clear all polylines from map")
    @JsonProperty("clearPolylines") val _clearPolylines: Boolean? = null
) : Action(id, type, version, nextAction) {

    /**
     * Because this reads the raw flag, a copy made by clone holds false explicitly where the
     * source had null.
     */
    @JsonIgnore
    val clearPolylines: Boolean = _clearPolylines ?: false

    override fun clone(): LoadPolylinesAction {
        val cloned = super.clone()
        return LoadPolylinesAction(
            id = cloned.id,
            type = cloned.type,
            version = cloned.version,
            nextAction = cloned.nextAction,
            polylines = polylines?.map { it.clone() },
            _clearPolylines = clearPolylines
        )
    }

    override fun equals(other: Any?): Boolean {
        return other is LoadPolylinesAction &&
                polylines == other.polylines &&
                clearPolylines == other.clearPolylines &&
                super.equals(other)
    }

    override fun hashCode(): Int {
        val prime = 31
        var result = super.hashCode()
        result = prime * result + polylines.hashCode()
        result = prime * result + clearPolylines.hashCode()
        return result
    }

    companion object {
        const val typeValue = "action:load-polylines"
    }
}
