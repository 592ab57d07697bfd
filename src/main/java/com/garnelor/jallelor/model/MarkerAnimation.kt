/*
 * Describes whether and how long a marker animates, read from JSON by Jackson with missing values
 * replaced by defaults. It also carries a runtime start state that JSON never sets, yet clone,
 * equals and hashCode all include it.
 */
package com.garnelor.jallelor.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class MarkerAnimation @JsonCreator constructor(
    @JsonProperty("animate") private val _animate: Boolean? = null,
    @JsonProperty("duration") private val _duration: Long? = null
) {
    @JsonIgnore
    var startPstartAnimationState: StartAnimationState? = null
    /**
     * animate falls back to false and duration to 1000 when JSON omits them or sends null.
     */
    @JsonIgnore
    val animate: Boolean = _animate ?: false
    @JsonIgnore
    val duration: Long = _duration ?: 1000

    fun clone() =
        MarkerAnimation(
            animate,
            duration
        ).apply {
            // The start state is not a constructor argument, so it is copied in after construction
            // through its own clone.
            startPstartAnimationState = this@MarkerAnimation.startPstartAnimationState?.clone()
        }


    override fun equals(other: Any?): Boolean {
        if (other !is MarkerAnimation) return false

        return other.animate == animate
                && other.duration == duration
                && other.startPstartAnimationState == startPstartAnimationState
    }


    override fun hashCode(): Int {
        var result = animate.hashCode()
        result = 31 * result + duration.hashCode()
        result = 31 * result + (startPstartAnimationState?.hashCode() ?: 0)
        return result
    }

}
