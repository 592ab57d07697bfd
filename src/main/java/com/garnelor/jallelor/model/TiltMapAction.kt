package com.garnelor.jallelor.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Represents an action that changes the map tilt angle.
 *
 * @constructor Constructs an instance of [TiltMapAction] with the given properties.
 * @param id The unique identifier for the action.
 * @param type The type of the action.
 * @param version The version of the action.
 * @param nextAction The next action to be executed after this one.
 * @param tiltAngle The angle to which the map should be tilted.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class TiltMapAction @JsonCreator constructor(
    @JsonProperty("id") id: String,
    @JsonProperty("type") type: String,
    @JsonProperty("version") version: Int,
    @JsonProperty("nextAction") nextAction: Action?,
    @JsonProperty("tiltAngle") val tiltAngle: Double
) : Action(
    id = id,
    type = type,
    version = version,
    nextAction = nextAction
) {
    /**
     * Creates a deep copy of this [TiltMapAction] instance.
     *
     * @return A new instance of [TiltMapAction] that is a clone of this object.
     */
    override fun clone(): TiltMapAction {
        // tiltAngle is taken from this instance because Action's clone does not carry it. The id,
        // type, version and nextAction come from the base clone.
        return super.clone().let {
            TiltMapAction(
                id = it.id,
                type = it.type,
                version = it.version,
                nextAction = it.nextAction,
                tiltAngle = tiltAngle
            )
        }
    }

    /**
     * Checks if this [TiltMapAction] instance is equal to another object.
     *
     * @param other The object to compare against.
     * @return True if the other object is a [TiltMapAction] and has the same properties; otherwise, false.
     */
    override fun equals(other: Any?): Boolean {
        // Any other Action subtype with the same base fields is never equal, since the type check
        // comes first.
        return if (other is TiltMapAction) {
            this.tiltAngle == other.tiltAngle && super.equals(other)
        } else {
            false
        }
    }

    /**
     * Computes the hash code for this [TiltMapAction] instance.
     *
     * @return The hash code based on the properties of this instance.
     */
    override fun hashCode(): Int {
        // Combines the Action hash with tiltAngle, the same fields equals compares.
        var result = super.hashCode()
        result = 31 * result + tiltAngle.hashCode()
        return result
    }

    /**
     * const makes typeValue a compile-time constant, usable in annotation arguments and when
     * branches.
     */
    companion object {
        const val typeValue = "action:tilt-map"
    }
}
