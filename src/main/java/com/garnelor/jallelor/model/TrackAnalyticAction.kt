/*
 * Action that carries a screen, an event name and a parameter map for analytics tracking, built by
 * Jackson with unknown keys ignored. The shared values, including the optional next action, go to
 * Action. clone, equals and hashCode cover the three own values and defer to Action for the rest.
 */
package com.garnelor.jallelor.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class TrackAnalyticAction @JsonCreator constructor(
    @JsonProperty("id") id: String,
    @JsonProperty("type") type: String,
    @JsonProperty("version") version: Int,
    @JsonProperty("nextAction") nextAction: Action?,
    @JsonProperty("screen") val screen: String?,
    @JsonProperty("eventName") val eventName: String?,
    @JsonProperty("params") val params: HashMap<String, Any?>?
) : Action(id, type, version, nextAction) {

    /**
     * Type string kept as a constant, so it can be read without an instance.
     */
    companion object {
        const val typeValue = "action:track-analytic-action"
    }

    /**
     * params goes into a new HashMap, so adding or removing keys on the copy leaves the source's
     * map alone, while the map values themselves stay shared.
     */
    public override fun clone(): TrackAnalyticAction {
        // Base action values are taken from the superclass copy
        val action = super.clone()
        return TrackAnalyticAction(
            action.id,
            action.type,
            action.version,
            action.nextAction,
            screen,
            eventName,
            params?.let { HashMap(it) }
        )
    }

    override fun equals(other: Any?): Boolean {
        return other is TrackAnalyticAction &&
                screen == other.screen &&
                eventName == other.eventName &&
                params == other.params &&
                super.equals(other)
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + (screen?.hashCode() ?: 0)
        result = 31 * result + (eventName?.hashCode() ?: 0)
        result = 31 * result + (params?.hashCode() ?: 0)
        return result
    }
}
