/*
 * Defines an action that carries an eventId on top of the base Action fields, built by Jackson
 * from JSON with unknown keys ignored. clone, equals and hashCode each extend the base versions
 * with eventId.
 */
package com.garnelor.jallelor.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class DeleteTimerTriggerAction @JsonCreator constructor(
        @JsonProperty("eventId") val eventId: String,
        @JsonProperty("id") id: String,
        @JsonProperty("type") type: String,
        @JsonProperty("version") version: Int,
        @JsonProperty("nextAction") nextAction: Action?
) : Action(id, type, version, nextAction) {
    companion object {
        const val typeValue = "action:delete-timer-trigger-event"
    }

    /**
     * Takes id, type, version and nextAction from the base clone and keeps eventId as it is.
     */
    override fun clone(): DeleteTimerTriggerAction {
        val baseAction = super.clone()
        return DeleteTimerTriggerAction(eventId, baseAction.id, baseAction.type, baseAction.version, baseAction.nextAction)
    }

    override fun equals(other: Any?): Boolean {
        return if (other !is DeleteTimerTriggerAction) false else eventId == other.eventId && super.equals(other)
    }

    override fun hashCode(): Int {
        // Mixes eventId into the base hash, so objects that equals treats as equal (it also
        // compares eventId) get the same hash.
        return 31 * super.hashCode() + eventId.hashCode()
    }
}
