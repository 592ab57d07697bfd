/*
 * Represents a collapse event. Jackson builds it through the annotated constructor, which forwards
 * every field unchanged to Event, and clone() copies it through the base class.
 */
package com.garnelor.jallelor.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Extra JSON keys are ignored rather than raising an error. hapticFeedback is optional for Kotlin
 * callers and defaults to null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class OnCollapseEvent @JsonCreator constructor(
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
     * super.clone() gives a base Event. Its five fields build a fresh OnCollapseEvent so the
     * override can return the narrower type.
     */
    public override fun clone(): OnCollapseEvent {
        val clone = super.clone()

        return OnCollapseEvent(
            clone.id,
            clone.type,
            clone.version,
            clone.action,
            clone.hapticFeedback
        )
    }
}
