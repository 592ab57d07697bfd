/*
 * Jackson-bound event adding an isChildAction flag to the Event fields; a missing JSON value is
 * normalized to false, and clone, equals and hashCode work from that normalized flag plus the
 * Event versions.
 */
package com.garnelor.jallelor.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class OnTabSelectedEvent @JsonCreator constructor(
        @JsonProperty("id") id: String,
        @JsonProperty("type") type: String,
        @JsonProperty("version") version: Int,
        @JsonProperty("action") action: Action,
        @JsonProperty("hapticFeedback") hapticFeedback: HapticFeedback? = null,
        @JsonProperty("isChildAction") private  val _isChildAction: Boolean? = null)
: Event(id, type, version, action, hapticFeedback) {

    /**
     * Null or absent input gives false, so an event built with null equals one built with false.
     */
    @JsonIgnore
    val isChildAction: Boolean = _isChildAction ?: false

    override fun clone(): OnTabSelectedEvent {
        val onTabSelectedEvent: Event = super.clone()
        return OnTabSelectedEvent(
                onTabSelectedEvent.id,
                onTabSelectedEvent.type,
                onTabSelectedEvent.version,
                onTabSelectedEvent.action,
                onTabSelectedEvent.hapticFeedback,
                this.isChildAction)
    }
    override fun equals(other: Any?): Boolean {
        return other is OnTabSelectedEvent
                && super.equals(other)
                && this.isChildAction == other.isChildAction
    }

    override fun hashCode(): Int {
        // Mixes the flag into the Event hash so equal events hash alike; for example, a super hash
        // of 10 with true gives 310 + 1231 = 1541.
        return super.hashCode() * 31 + isChildAction.hashCode()
    }
}
