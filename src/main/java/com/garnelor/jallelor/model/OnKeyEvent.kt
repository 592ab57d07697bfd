/*
 * Represents a key event that carries an optional debounce alongside the Event fields. clone,
 * equals and hashCode are each extended to include it, so events differing only in debounce are
 * unequal.
 */
package com.garnelor.jallelor.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * JSON keys outside this constructor are ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class OnKeyEvent @JsonCreator constructor(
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
    /**
     * Declared to return Event rather than OnKeyEvent, so callers need a cast to read debounce
     * from the copy. debounce is taken from this because the base clone lacks it.
     */
    public override fun clone(): Event {
        val clone = super.clone()

        return OnKeyEvent(
            clone.id,
            this.debounce,
            clone.type,
            clone.version,
            clone.action,
            clone.hapticFeedback
        )
    }

    override fun equals(other: Any?): Boolean {
        if (other !is OnKeyEvent) {
            return false
        }

        // Needs both sides to be OnKeyEvent, with base equality and matching debounce. null equals
        // null.
        return super.equals(other) && this.debounce == other.debounce
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        // A null debounce adds 0 to 31 times the base hash. For example, a base hash of 2 with
        // debounce 100 gives 162.
        result = 31 * result + (debounce?.hashCode() ?: 0)
        return result
    }
}
