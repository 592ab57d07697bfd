/*
 * Event with no fields of its own, built by Jackson from the common Event properties; it relies on
 * Event's equals and hashCode.
 */
package com.garnelor.jallelor.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class OnAnchorEvent @JsonCreator constructor(
    @JsonProperty("id") id: String,
    @JsonProperty("type") type: String,
    @JsonProperty("version") version: Int,
    @JsonProperty("action") action: Action,
    @JsonProperty("hapticFeedback") hapticFeedback: HapticFeedback? = null
) : Event(id = id, type = type, version = version, action = action, hapticFeedback = hapticFeedback) {


    override fun clone() =
        super.clone().let {
            // Rebuilds the copy from the base clone's fields so that it keeps the OnAnchorEvent
            // type.
            OnAnchorEvent(it.id, it.type, it.version, it.action, it.hapticFeedback)
        }
}
