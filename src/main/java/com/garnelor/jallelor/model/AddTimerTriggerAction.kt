/*
 * Deserializes an action that carries a timer event to add, on top of the shared Action fields id,
 * type, version and nextAction. Jackson builds it through the annotated constructor and skips
 * unknown JSON keys. clone, equals and hashCode each extend the parent's behaviour with the
 * timerEvent field.
 */
package com.garnelor.jallelor.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class AddTimerTriggerAction

@JsonCreator
constructor(
    @JsonProperty(value = "timerEvent")
    val timerEvent: OnTimerTriggerEvent,

    @JsonProperty(value = "id")
    id: String,

    @JsonProperty(value = "type")
    type: String,

    @JsonProperty(value = "version")
    version: Int,

    @JsonProperty(value = "nextAction")
    nextAction: Action?,
) : Action(id, type, version, nextAction) {

    override fun clone(): AddTimerTriggerAction {
        // The copy takes id, type, version and nextAction from the parent's clone, while
        // timerEvent gets its own clone call.
        val action = super.clone()
        return AddTimerTriggerAction(
            timerEvent.clone(),
            action.id,
            action.type,
            action.version,
            action.nextAction
        )
    }

    override fun equals(other: Any?): Boolean = other is AddTimerTriggerAction &&
            timerEvent == other.timerEvent &&
            super.equals(other)

    // Mixes timerEvent into the parent hash with the multiplier 31, matching equals, which also
    // requires the parent fields to be equal.
    override fun hashCode(): Int = 31 * super.hashCode() + timerEvent.hashCode()

    companion object {
        const val typeValue = "action:add-timer-trigger-event"
    }
}
