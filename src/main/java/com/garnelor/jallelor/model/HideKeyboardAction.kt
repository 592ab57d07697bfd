package com.garnelor.jallelor.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * ACTION:HIDE-KEYBOARD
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
 * `version`: [Int] - The version of the action.
 *
 *
 * See [Action.parseType] for details.
 *
 * See also [Action]
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class HideKeyboardAction
/**
 * Use this action when you want to hide the keyboard
 *
 */
@JsonCreator
constructor(
    @JsonProperty("id") id: String,
    @JsonProperty("type") type: String,
    @JsonProperty("version") version: Int,
    @JsonProperty("nextAction") nextAction: Action?
) : Action(id, type, version, nextAction) {
    // This action has no fields of its own, so the copy is built wholly from the base-class clone
    // values.
    override fun clone(): HideKeyboardAction {
        val o = super.clone()
        return HideKeyboardAction(
            o.id, o.type, o.version, o.nextAction
        )
    }

    override fun equals(other: Any?): Boolean {
        // The type check rejects null and every other action class. Two hide-keyboard actions are
        // equal exactly when super.equals holds.
        if (other !is HideKeyboardAction) return false

        return super.equals(other)
    }

    override fun hashCode(): Int {
        // Only the base hash is used, which matches equals, since equals adds no fields.
        return super.hashCode()
    }

    companion object {
        /**
         * This is the type string for this action. The constructor does not check the given type
         * against it.
         */
        const val typeValue: String = "action:hide-keyboard"
    }
}
