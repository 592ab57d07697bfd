package com.garnelor.jallelor.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * HapticFeedback
 *
 * Describes a subtle vibration triggered by the Functional Screen engine.
 *
 *
 * The two properties determine the vibration's intensity and duration. See how the `HapticFeedback` model fits
 * within the overall [EventContext].
 *
 * Fields
 * `amplitude`: [Int] - The strength or intensity of the vibration.
 *
 * `duration`: [Long] - The duration of the vibration in milliseconds.
 *
 * See also [EventContext]
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class HapticFeedback @JsonCreator constructor(
    @JsonProperty("amplitude") val amplitude: Int,
    @JsonProperty("duration") val duration: Long
) {
    /**
     * Both fields are primitives, so the new instance holds the same values and shares nothing.
     */
    fun clone(): HapticFeedback {
        return HapticFeedback(amplitude, duration)
    }

    override fun equals(other: Any?): Boolean {
        if (other !is HapticFeedback) return false

        return amplitude == other.amplitude && duration == other.duration
    }

    override fun hashCode(): Int {
        // amplitude seeds the hash directly. For example, amplitude 100 and duration 50 give
        // 31*100+50 = 3150.
        var result = amplitude
        result = 31 * result + duration.hashCode()
        return result
    }
}
