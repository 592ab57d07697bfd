package com.garnelor.jallelor.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * ACTION:GET-MAP-BOUND
 *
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
 * `type`: [String] - The dot-separated string specifying the action type. [typeValue]
 * `nextAction`: [Action] - The next action to be executed after this action completes. This allows chaining actions in a
 *
 *
 * sequential flow. If not provided, this action will be the last in the flow.
 *
 *
 * `form`: [String] - The `localId` of a parent `form` that has been defined in the screen. This form
 *
 *
 * will contain `MapField`s that will be populated when this action is executed.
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
class GetMapBoundAction @JsonCreator constructor(
    @JsonProperty("id") id: String,
    @JsonProperty("type") type: String,
    @JsonProperty("version") version: Int,
    @JsonProperty("nextAction") nextAction: Action?,
    @JsonProperty("form") val form: String
) : Action(id, type, version, nextAction) {
    /**
     * The copy is rebuilt from the base-class clone values. Here form comes last in the
     * constructor, unlike in GetCurrentLocationAction, so check argument order when editing.
     */
    override fun clone(): GetMapBoundAction {
        val o = super.clone()
        return GetMapBoundAction(
            o.id, o.type, o.version, o.nextAction,
            form
        )
    }

    override fun equals(other: Any?): Boolean {
        // The type check rejects null and every other action class, whatever its id.
        if (other !is GetMapBoundAction) return false

        // Only form is compared here; the shared action fields are left to super.equals.
        return form == other.form && super.equals(other)
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        // Follows equals: base hash first, then form. For example, base 7 and form 3 give 31*7+3 =
        // 220.
        result = 31 * result + form.hashCode()

        return result
    }

    companion object {
        const val typeValue: String = "action:get-map-bound"
    }
}
