/*
 * Action that carries a floating action button description, built by Jackson with unknown keys
 * ignored and the shared values passed to Action. clone, equals and hashCode cover the button and
 * then defer to Action for the rest.
 */
package com.garnelor.jallelor.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class UpdateFloatingActionButtonAction @JsonCreator constructor(
    @JsonProperty("floatingActionButton") val floatingActionButton: FloatingActionButton,
    @JsonProperty("id") id: String,
    @JsonProperty("type") type: String,
    @JsonProperty("version") version: Int,
    @JsonProperty("nextAction") nextAction: Action?
) : Action(id, type, version, nextAction) {

    companion object {
        const val typeValue = "action:update-floating-action-button"
    }

    /**
     * The button is copied through its own clone, so the copy does not share the source's button
     * object.
     */
    public override fun clone(): UpdateFloatingActionButtonAction {
        // Base action values are taken from the superclass copy
        val action = super.clone()
        return UpdateFloatingActionButtonAction(
            floatingActionButton.clone(),
            action.id,
            action.type,
            action.version,
            action.nextAction
        )
    }

    /**
     * The buttons are compared with their own equals, and Action's check runs only if they match.
     */
    override fun equals(other: Any?): Boolean {
        return other is UpdateFloatingActionButtonAction &&
                floatingActionButton == other.floatingActionButton &&
                super.equals(other)
    }

    /**
     * Starts from Action's hash and adds the button's hash with the 31 multiplier, which keeps it
     * in step with equals.
     */
    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + floatingActionButton.hashCode()
        return result
    }
}
