/*
 * Defines an action with no fields of its own beyond the base Action ones, built by Jackson from
 * JSON with unknown keys ignored.
 */
package com.garnelor.jallelor.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class DeselectMarkersAction @JsonCreator constructor(
        @JsonProperty("id") id: String,
        @JsonProperty("type") type: String,
        @JsonProperty("version") version: Int,
        @JsonProperty("nextAction") nextAction: Action?
) : Action(id, type, version, nextAction) {
    companion object {
        const val typeValue = "action:deselect-markers"
    }

    /**
     * Rebuilds this subclass from the base clone's fields, so the copy keeps the
     * DeselectMarkersAction type.
     */
    override fun clone(): DeselectMarkersAction {
        val baseAction = super.clone()
        return DeselectMarkersAction(baseAction.id, baseAction.type, baseAction.version, baseAction.nextAction)
    }

    override fun equals(other: Any?): Boolean {
        // The type check means that, from this side, a base Action or another subclass with the
        // same field values never equals this one.
        return if (other !is DeselectMarkersAction) false else super.equals(other)
    }

    override fun hashCode(): Int {
        return super.hashCode()
    }
}
