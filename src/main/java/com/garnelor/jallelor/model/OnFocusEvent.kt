/*
 * Represents a focus event with no fields beyond those of Event. Jackson uses the annotated
 * constructor, and clone() turns the base class's copy back into an OnFocusEvent.
 */
package com.garnelor.jallelor.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Unrecognised JSON properties are ignored. hapticFeedback is optional and defaults to null in
 * Kotlin calls.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class OnFocusEvent @JsonCreator constructor(
    @JsonProperty("id") id: String,
    @JsonProperty("type") type: String,
    @JsonProperty("version") version: Int,
    @JsonProperty("action") action: Action,
    @JsonProperty("hapticFeedback") hapticFeedback: HapticFeedback? = null
) : Event(
    id,
    type,
    version,
    action,
    hapticFeedback
) {
    /**
     * super.clone() returns an Event, whose five fields seed the returned OnFocusEvent.
     */
    public override fun clone(): OnFocusEvent {
        val clone = super.clone()

        return OnFocusEvent(
            clone.id,
            clone.type,
            clone.version,
            clone.action,
            clone.hapticFeedback
        )
    }

}
