package com.garnelor.jallelor.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * ACTION:GET-CURRENT-LOCATION
 *
 * Actions in Functional Screen JSON are the basic building blocks that define behavior and navigation flow within a
 * screen.
 *
 *
 * In the Functional Screen JSON Spec, the field type uses dot-separated labels to define different types of actions.
 * Each action type has a well-defined structure and role.
 *
 *
 * Actions can be used inside several places:
 *
 *
 * Inside row events: e.g. onPress to trigger navigation or UI changes.
 *
 * Inside event context: to define side effects when showing modals, carousels, etc.
 *
 * At the end of a particular action: via the nextAction field to chain flows.
 *
 * Fields
 * `id`: [String] - A unique identifier for the action.
 *
 *
 * `type`: [String] - The dot-separated string specifying the action
 * type. [typeValue]
 *
 *
 * `runInBackground`: [Boolean] - A boolean value specifying whether to enable background location tracking. Defaults to
 * `false`.
 *
 *
 * `nextAction`: [Action] - The next action to be executed after this action completes. This allows chaining actions in a
 * sequential flow.
 *
 *
 * `form`: [String] - The `localId` of a parent `form` that has been defined in the screen. This form will contain
 * `LocationField`s that will be populated when this action is executed.
 *
 *
 * `version`: [Int] - The version of the action.
 *
 *
 * See [Action.parseType] for details.
 *
 * See also [Action]
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class GetCurrentLocationAction @JsonCreator constructor(
    @JsonProperty("form") val form: String,
    @JsonProperty("runInBackground") val _runInBackground: Boolean? = null,
    @JsonProperty("id") id: String,
    @JsonProperty("type") type: String,
    @JsonProperty("version") version: Int,
    @JsonProperty("nextAction") nextAction: Action?
) : Action(id, type, version, nextAction) {

    /**
     * A missing or null "runInBackground" reads as false. It is marked ignored so Jackson does not
     * treat this derived value as a second JSON property next to the constructor one.
     */
    @JsonIgnore
    val runInBackground: Boolean = _runInBackground ?: false

    /**
     * The copy is rebuilt from the base-class clone plus this class's own fields. The resolved
     * flag is passed, so a source whose flag was absent gives a clone holding false, not null.
     */
    override fun clone(): GetCurrentLocationAction {
        val o = super.clone()
        return GetCurrentLocationAction(
            form, runInBackground,
            o.id, o.type, o.version, o.nextAction
        )
    }

    override fun equals(other: Any?): Boolean {
        // The type check also rejects null and every other action class, even one with the same
        // id.
        if (other !is GetCurrentLocationAction) return false

        // Compares the resolved flag, so an absent flag and an explicit false count as equal.
        return form == other.form && runInBackground == other.runInBackground && super.equals(other)

    }

    /**
     * Mixes in the same fields that equals adds, in the order base, form, flag. For example, base
     * 7 and form 3 give 31*7+3 = 220 before the flag is added.
     */
    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + form.hashCode()
        result = 31 * result + runInBackground.hashCode()


        return result
    }

    companion object {
        const val typeValue: String = "action:get-current-location"
    }
}
