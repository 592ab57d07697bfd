/*
 * Jackson-bound event that adds a timer delay and a repeat flag to the Event fields; repeat is
 * normalized from a nullable JSON value to false, and clone, equals and hashCode cover both
 * additions on top of the Event versions.
 */
package com.garnelor.jallelor.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class OnTimerTriggerEvent @JsonCreator constructor(
        @JsonProperty("id") id: String,
        @JsonProperty("delay") val delay: Long,
        @JsonProperty("repeat") private val _repeat: Boolean? = null,
        @JsonProperty("type") type: String,
        @JsonProperty("version") version: Int,
        @JsonProperty("action") action: Action,
        @JsonProperty("hapticFeedback") hapticFeedback: HapticFeedback? = null)
: Event(id, type, version, action, hapticFeedback) {

    @JsonIgnore
    val repeat: Boolean = _repeat ?: false

    override fun clone(): OnTimerTriggerEvent {
        // In the constructor, delay and repeat come right after id and before type, so the
        // positional arguments below follow that order.
        val onTimerTriggerEvent = super.clone()
        return OnTimerTriggerEvent(
                onTimerTriggerEvent.id,
                this.delay,
                this.repeat,
                onTimerTriggerEvent.type,
                onTimerTriggerEvent.version,
                onTimerTriggerEvent.action,
                onTimerTriggerEvent.hapticFeedback)
    }

    override fun equals(other: Any?): Boolean {
        return other is OnTimerTriggerEvent && this.delay == other.delay && this.repeat == other.repeat && super.equals(other)
    }

    override fun hashCode(): Int {
        // For example, a super hash of 1, delay 500 and repeat false give (31 + 500) * 31 + 1237 =
        // 17698.
        return (super.hashCode() * 31 + delay.hashCode()) * 31 + repeat.hashCode()
    }
}
