/*
 * Represents a date-time selection event that Jackson builds from id, type, version and action
 * only. Unlike most sibling events, its constructor takes no hapticFeedback and calls Event's
 * four-argument constructor.
 */
package com.garnelor.jallelor.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Keys in the JSON that match no constructor property are dropped silently.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class OnDateTimeSelectedEvent @JsonCreator constructor(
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
    public override fun clone(): OnDateTimeSelectedEvent {
        val clone = super.clone()

        // Copies only the four fields this constructor accepts, so the result matches how the
        // event was created.
        return OnDateTimeSelectedEvent(
            clone.id,
            clone.type,
            clone.version,
            clone.action
        )
    }
}
