/*
 * Holds a start position and bearing that Jackson reads from JSON. A missing bearing is resolved
 * to 0.0 once, when the object is built, and equality, hashing and cloning all use that resolved
 * bearing.
 */
package com.garnelor.jallelor.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonProperty

class StartAnimationState @JsonCreator
constructor(
    @param:JsonProperty("startPosition") var startPosition: LatLng? = null,
    @param:JsonProperty("startBearing") var _startBearing: Double? = null) {
    @JsonCreator
    constructor() : this(null, null)

    // This is evaluated only at construction, so later writes to _startBearing leave it unchanged.
    // Because null becomes 0.0, a state built with a null bearing equals one built with 0.0.
    @JsonIgnore
    val startBearing = this._startBearing?.toDouble() ?: 0.0

    fun clone(): StartAnimationState {
        return StartAnimationState(startPosition?.clone(), startBearing)
    }

    override fun equals(other: Any?): Boolean {
        if (other is StartAnimationState) {
            return other.startPosition == this.startPosition &&
                    other.startBearing == this.startBearing
        }
        return false
    }

    override fun hashCode(): Int {
        return startPosition.hashCode() * 31 +
                startBearing.hashCode()
    }
}
