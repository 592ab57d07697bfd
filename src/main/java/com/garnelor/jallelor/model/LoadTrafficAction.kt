/*
 * Models an action holding a single traffic on/off flag on top of the shared Action fields,
 * created by Jackson from JSON through the annotated constructor. The flag defaults to false when
 * missing, and clone, equals and hashCode all work with that resolved Boolean.
 */
package com.garnelor.jallelor.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class LoadTrafficAction @JsonCreator constructor(
    @JsonProperty("id") id: String,
    @JsonProperty("type") type: String,
    @JsonProperty("version") version: Int,
    @JsonProperty("nextAction") nextAction: Action?,
    @JsonProperty("loadTraffic") val _loadTraffic: Boolean? = null
) : Action(id, type, version, nextAction) {

    @JsonIgnore
    val loadTraffic: Boolean = _loadTraffic ?: false

    override fun clone(): LoadTrafficAction {
        val cloned = super.clone()
        // Passing the resolved value means the copy's raw field is never null: a source built with
        // null yields a copy holding false.
        return LoadTrafficAction(
            id = cloned.id,
            type = cloned.type,
            version = cloned.version,
            nextAction = cloned.nextAction,
            _loadTraffic = loadTraffic
        )
    }

    override fun equals(other: Any?): Boolean {
        return other is LoadTrafficAction &&
                loadTraffic == other.loadTraffic &&
                super.equals(other)
    }

    override fun hashCode(): Int {
        val prime = 31
        var result = super.hashCode()
        result = prime * result + loadTraffic.hashCode()
        return result
    }

    companion object {
        const val typeValue = "action:load-traffic"
    }
}
