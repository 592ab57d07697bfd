/*
 * Click event that adds optional tracking data to the common Event fields; tracking stays null
 * when JSON leaves it out.
 */
package com.garnelor.jallelor.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class OnClickEvent @JsonCreator constructor(
    @JsonProperty("id") id: String,
    @JsonProperty("type") type: String,
    @JsonProperty("version") version: Int,
    @JsonProperty("action") action: Action,
    @JsonProperty("hapticFeedback") hapticFeedback: HapticFeedback? = null,
    @JsonProperty("tracking") val tracking: Tracking? = null
) : Event(id = id, type = type, version = version, action = action, hapticFeedback = hapticFeedback) {


    override fun clone(): OnClickEvent {
        return super.clone().let {
            // Base fields come from the Event clone; tracking is copied through its own clone, or
            // stays null.
            OnClickEvent(it.id, it.type, it.version, it.action, it.hapticFeedback, tracking?.clone())
        }
    }

    override fun equals(other: Any?): Boolean {
        if (other !is OnClickEvent) return false
        // Equality needs both the Event fields and tracking to match; two null trackings count as
        // equal.
        return super.equals(other) && tracking == other.tracking
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + (tracking?.hashCode() ?: 0)
        return result
    }
}
