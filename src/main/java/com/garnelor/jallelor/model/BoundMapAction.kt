/*
 * Carries a map action's bound, zoom and animate flag, and chains to nextAction through the Action
 * base. Jackson builds it from JSON. The nullable animate flag is resolved once into a plain
 * Boolean that equals, hashCode and clone all use, so an absent flag and false behave the same.
 */
package com.garnelor.jallelor.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Add a bound to the map.
 *
 * @property animate defaults to false
 */
@JsonIgnoreProperties(ignoreUnknown = true)
internal class BoundMapAction @JsonCreator constructor(
    @JsonProperty("id") id: String,
    @JsonProperty("type") type: String,
    @JsonProperty("version") version: Int,
    @JsonProperty("nextAction") nextAction: Action?,
    @JsonProperty("bound") val bound: Bound?,
    @JsonProperty("zoom") val zoom: Zoom?,
    @JsonProperty("animate") val _animate: Boolean? = null
) : Action(id, type, version, nextAction) {

    @JsonIgnore
    val animate: Boolean = _animate ?: false

    override fun equals(other: Any?): Boolean {
        return (other is BoundMapAction && bound == other.bound && zoom == other.zoom
                && animate == other.animate && super.equals(other))
    }

    override fun hashCode(): Int {
        var result: Int = super.hashCode()
        // bound and zoom are nullable. Kotlin's hashCode on a null reference yields 0, so a
        // missing bound or zoom adds 0 to the hash.
        result = 31 * result + bound.hashCode()
        result = 31 * result + zoom.hashCode()
        result = 31 * result + animate.hashCode()
        return result
    }

    /**
     * The base clone supplies id, type, version and nextAction. bound is rebuilt with deepCopy and
     * zoom is cloned. The resolved animate value is passed in, so the copy's _animate is never
     * null.
     */
    override fun clone(): BoundMapAction {
        val defaultCopy: Action = super.clone()
        return BoundMapAction(
            defaultCopy.id,
            defaultCopy.type,
            defaultCopy.version,
            defaultCopy.nextAction,
            bound?.deepCopy(),
            zoom?.clone(),
            animate
        )
    }

    companion object {
        const val typeValue = "action:bound-map"
    }
}
