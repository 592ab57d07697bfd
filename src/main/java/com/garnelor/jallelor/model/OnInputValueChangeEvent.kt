/*
 * Represents an input value change event whose debounce falls back to 500 when the JSON or caller
 * supplies none. The raw constructor value stays private. clone, equals and hashCode all work on
 * the resolved, non-null debounce.
 */
package com.garnelor.jallelor.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Unknown keys are ignored. Both debounce and hapticFeedback may be omitted by Kotlin callers.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class OnInputValueChangeEvent @JsonCreator constructor(
    @JsonProperty("id") id: String,
    @JsonProperty("debounce") private val _debounce: Long? = null,
    @JsonProperty("type") type: String,
    @JsonProperty("version") version: Int,
    @JsonProperty("action") action: Action,
    @JsonProperty("hapticFeedback") hapticFeedback: HapticFeedback? = null
) : Event(
    id, type, version, action, hapticFeedback
){

    @JsonIgnore
    val debounce: Long = _debounce ?: 500L

    public override fun clone(): OnInputValueChangeEvent {
        val clone = super.clone()

        return OnInputValueChangeEvent(
            id = clone.id,
            _debounce = this.debounce,
            type = clone.type,
            version = clone.version,
            action = clone.action,
            hapticFeedback = clone.hapticFeedback
        )
    }

    override fun equals(other: Any?): Boolean {
        if (other !is OnInputValueChangeEvent) {
            return false
        }

        // Compares resolved values, so events built with null and with 500 are equal.
        return super.equals(other) && this.debounce == other.debounce
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        // No null check is needed because debounce is never null after the fallback.
        result = 31 * result + debounce.hashCode()
        return result
    }
}
