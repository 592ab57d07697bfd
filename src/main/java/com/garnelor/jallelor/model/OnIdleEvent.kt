/*
 * Represents an idle event that adds an optional debounce to the Event fields. clone, equals and
 * hashCode each extend the base behaviour with debounce, so two idle events are equal only when
 * Event.equals holds and their debounce values match, null included.
 */
package com.garnelor.jallelor.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class OnIdleEvent @JsonCreator constructor(
    @JsonProperty("id") id: String,
    @JsonProperty("debounce") val debounce: Long?,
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
    public override fun clone(): OnIdleEvent {
        val clone = super.clone()

        // debounce comes from this, not from the clone, because super.clone() returns a base Event
        // that has no debounce.
        return OnIdleEvent(
            clone.id,
            this.debounce,
            clone.type,
            clone.version,
            clone.action,
            clone.hapticFeedback
        )
    }

    override fun equals(other: Any?): Boolean {
        if (other !is OnIdleEvent) {
            return false
        }

        // Both sides must be OnIdleEvent. Two null debounce values count as equal.
        return super.equals(other) && this.debounce == other.debounce
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        // A null debounce adds 0. For example, a base hash of 7 with debounce 300 gives 31*7+300 =
        // 517.
        result = 31 * result + (debounce?.hashCode() ?: 0)
        return result
    }
}
