/*
 * Jackson-bound event with only the four Event fields and no haptic feedback; unknown JSON keys
 * are ignored, and clone rebuilds the subclass from the copy Event.clone returns.
 */
package com.garnelor.jallelor.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class OnRowDropEvent @JsonCreator constructor(
        @JsonProperty("id") id: String,
        @JsonProperty("type") type: String,
        @JsonProperty("version") version: Int,
        @JsonProperty("action") action: Action)
: Event(id, type, version, action) {

    /**
     * Uses the four-argument Event constructor, the same one the primary constructor calls.
     */
    override fun clone(): OnRowDropEvent {
        val onRowDropEvent: Event = super.clone()
        return OnRowDropEvent(
                onRowDropEvent.id,
                onRowDropEvent.type,
                onRowDropEvent.version,
                onRowDropEvent.action)
    }

}
