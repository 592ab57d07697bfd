/*
 * Jackson-bound event whose only data are the Event fields, including optional haptic feedback;
 * besides a clone typed to this subclass, it adds no fields or behavior.
 */
package com.garnelor.jallelor.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Extra JSON keys are ignored, and an absent hapticFeedback becomes null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class OnSetImageEvent @JsonCreator constructor(
        @JsonProperty("id") id: String,
        @JsonProperty("type") type: String,
        @JsonProperty("version") version: Int,
        @JsonProperty("action") action: Action,
        @JsonProperty("hapticFeedback") hapticFeedback: HapticFeedback? = null)
: Event(id, type, version, action, hapticFeedback) {

    /**
     * The field values come from the Event copy, not from this.
     */
    override fun clone(): OnSetImageEvent {
        val onSetImageEvent: Event = super.clone()
        return OnSetImageEvent(
                onSetImageEvent.id,
                onSetImageEvent.type,
                onSetImageEvent.version,
                onSetImageEvent.action,
                onSetImageEvent.hapticFeedback)
    }

}
