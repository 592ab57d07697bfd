/*
 * Models an action that hands a list of map markers to the receiver, together with flags for
 * clearing and appending, and is deserialized by Jackson through the annotated constructor. Null
 * flags resolve to false once, at construction, and clone, equals and hashCode use the resolved
 * flags, so null and false count as the same.
 */
package com.garnelor.jallelor.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class LoadMarkersAction @JsonCreator constructor(
    @JsonProperty("id") id: String,
    @JsonProperty("type") type: String,
    @JsonProperty("version") version: Int,
    @JsonProperty("nextAction") nextAction: Action?,
    @JsonProperty("markers") val markers: List<MapMarker>?,
    @JsonProperty("clearMarkers") val _clearMarkers: Boolean? = null,
    @JsonProperty("appendMarkers") val _appendMarkers: Boolean? = null
) : Action(id, type, version, nextAction) {

    @JsonIgnore
    val clearMarkers: Boolean = _clearMarkers ?: false

    @JsonIgnore
    val appendMarkers: Boolean = _appendMarkers ?: false

    override fun clone(): LoadMarkersAction {
        val cloned = super.clone()
        // Each marker is cloned on its own, so the copy's list shares no marker objects with this
        // one, and a null list stays null. The copy is given the resolved flags, so its raw fields
        // hold false instead of null.
        return LoadMarkersAction(
            id = cloned.id,
            type = cloned.type,
            version = cloned.version,
            nextAction = cloned.nextAction,
            markers = markers?.map { it.clone() },
            _clearMarkers = clearMarkers,
            _appendMarkers = appendMarkers
        )
    }

    override fun equals(other: Any?): Boolean {
        return other is LoadMarkersAction &&
                markers == other.markers &&
                clearMarkers == other.clearMarkers &&
                appendMarkers == other.appendMarkers &&
                super.equals(other)
    }

    override fun hashCode(): Int {
        val prime = 31
        var result = super.hashCode()
        result = prime * result + markers.hashCode()
        result = prime * result + clearMarkers.hashCode()
        result = prime * result + appendMarkers.hashCode()
        return result
    }

    companion object {
        const val typeValue = "action:load-markers"
    }
}
