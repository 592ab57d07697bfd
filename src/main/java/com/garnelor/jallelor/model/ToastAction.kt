package com.garnelor.jallelor.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Represents a toast action within the application.
 *
 * This action is responsible for displaying a toast message to the user.
 *
 * @constructor Creates a ToastAction instance.
 * @param text The text to be displayed in the toast message.
 * @param duration The duration for which the toast message should be displayed, if any.
 * @param id The unique identifier for the action.
 * @param type The type of the action.
 * @param version The version of the action.
 * @param nextAction The next action to be executed after this action.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class ToastAction @JsonCreator constructor(
    @JsonProperty("text") val text: String,
    @JsonProperty("duration") val duration: String?,
    @JsonProperty("id") id: String,
    @JsonProperty("type") type: String,
    @JsonProperty("version") version: Int,
    @JsonProperty("nextAction") nextAction: Action?,
) : Action(
    id = id,
    type = type,
    version = version,
    nextAction = nextAction
) {
    /**
     * Creates a deep copy of this ToastAction instance.
     *
     * @return A new instance of ToastAction that is a clone of this object.
     */
    override fun clone(): ToastAction {
        // text and duration come from this instance, the remaining fields from the Action base
        // clone.
        return super.clone().let {
            ToastAction(
                text,
                duration,
                it.id,
                it.type,
                it.version,
                it.nextAction
            )
        }
    }

    override fun equals(other: Any?): Boolean {
        // A null duration equals only another null duration; text is non-null and compared
        // directly.
        return if (other is ToastAction) {
            this.text == other.text && this.duration == other.duration && super.equals(other)
        } else {
            false
        }
    }

    /**
     * A null duration adds 0, so two toasts without a duration hash alike when the rest matches.
     */
    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + text.hashCode()
        result = 31 * result + (duration?.hashCode() ?: 0)
        return result
    }

    /**
     * const makes typeValue a compile-time constant, usable in annotation arguments and when
     * branches.
     */
    companion object {
        const val typeValue = "action:toast"
    }
}
