/*
 * Jackson-bound event adding no fields: JSON keys name the constructor parameters, which pass
 * straight to Event, and clone rebuilds this subclass from the copy Event.clone returns.
 */
package com.garnelor.jallelor.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class OnLoseFocusEvent @JsonCreator constructor(
        @JsonProperty("id") id: String,
        @JsonProperty("type") type: String,
        @JsonProperty("version") version: Int,
        @JsonProperty("action") action: Action,
        @JsonProperty("hapticFeedback") hapticFeedback: HapticFeedback? = null)
: Event(id, type, version, action, hapticFeedback) {

    /**
     * Reads all five values from the Event copy rather than from this, then builds a fresh
     * OnLoseFocusEvent so callers get the subclass type.
     */
    override fun clone(): OnLoseFocusEvent {
        val onLoseFocusFocusEvent: Event = super.clone()
        return OnLoseFocusEvent(
                onLoseFocusFocusEvent.id,
                onLoseFocusFocusEvent.type,
                onLoseFocusFocusEvent.version,
                onLoseFocusFocusEvent.action,
                onLoseFocusFocusEvent.hapticFeedback)
    }

}
