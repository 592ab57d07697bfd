/*
 * Represents a footer-shown event. Jackson passes every field straight to Event, and cloning
 * repackages the base copy's fields into a new OnFooterShownEvent so the concrete type is
 * preserved.
 */
package com.garnelor.jallelor.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Jackson ignores any JSON key not named here. hapticFeedback is nullable and defaults to null for
 * Kotlin callers.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class OnFooterShownEvent @JsonCreator constructor(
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
){
    public override fun clone(): OnFooterShownEvent {
        val clone = super.clone()

        // Uses the base clone's fields, since super.clone() is typed as Event.
        return OnFooterShownEvent(
            clone.id,
            clone.type,
            clone.version,
            clone.action,
            clone.hapticFeedback
        )
    }
}
