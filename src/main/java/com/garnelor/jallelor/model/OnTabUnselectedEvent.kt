/*
 * Jackson-bound tab event: the Event fields plus an isChildAction flag that defaults to false,
 * with clone, equals and hashCode extended to cover it.
 */
package com.garnelor.jallelor.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class OnTabUnselectedEvent @JsonCreator constructor(
        @JsonProperty("id") id: String,
        @JsonProperty("type") type: String,
        @JsonProperty("version") version: Int,
        @JsonProperty("action") action: Action,
        @JsonProperty("hapticFeedback") hapticFeedback: HapticFeedback? = null,
        @JsonProperty("isChildAction") val _isChildAction: Boolean? = null)
    : Event(id, type, version, action, hapticFeedback) {

    @JsonIgnore
    val isChildAction: Boolean = _isChildAction ?: false

    /**
     * Passes the normalized flag, so a clone's raw value is never null even when the source's was.
     */
    override fun clone(): OnTabUnselectedEvent {
        val onTabSelectedEvent: Event = super.clone()
        return OnTabUnselectedEvent(
                onTabSelectedEvent.id,
                onTabSelectedEvent.type,
                onTabSelectedEvent.version,
                onTabSelectedEvent.action,
                onTabSelectedEvent.hapticFeedback,
                this.isChildAction)
    }
    override fun equals(other: Any?): Boolean {
        return other is OnTabUnselectedEvent
                && super.equals(other)
                && this.isChildAction == other.isChildAction
    }

    override fun hashCode(): Int {
        // With false, a super hash of 10 yields 310 + 1237 = 1547.
        return super.hashCode() * 31 + isChildAction.hashCode()
    }
}
