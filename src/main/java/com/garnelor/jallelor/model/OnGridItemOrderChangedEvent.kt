/*
 * Represents a grid item order change event that Jackson builds from id, type, version and action.
 * Like the date-time event, it takes no hapticFeedback and uses Event's four-argument constructor.
 */
package com.garnelor.jallelor.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Unknown JSON keys are skipped during deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class OnGridItemOrderChangedEvent @JsonCreator constructor(
    @JsonProperty("id") id: String,
    @JsonProperty("type") type: String,
    @JsonProperty("version") version: Int,
    @JsonProperty("action") action: Action
) : Event(
    id,
    type,
    version,
    action
) {
    public override fun clone(): OnGridItemOrderChangedEvent {
        val clone = super.clone()

        // Passes only the four fields this constructor accepts, matching the original's
        // construction.
        return OnGridItemOrderChangedEvent(
            clone.id,
            clone.type,
            clone.version,
            clone.action
        )
    }
}
