/*
 * Action that carries a background color string for a content row, built by Jackson with unknown
 * keys ignored and the shared values passed to Action. clone, equals and hashCode each cover the
 * color and then defer to Action for the rest.
 */
package com.garnelor.jallelor.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class UpdateContentRowBackgroundColorAction @JsonCreator constructor(
    @JsonProperty("backgroundColor") val backgroundColor: String,
    @JsonProperty("id") id: String,
    @JsonProperty("type") type: String,
    @JsonProperty("version") version: Int,
    @JsonProperty("nextAction") nextAction: Action?
) : Action(id, type, version, nextAction) {

    companion object {
        const val typeValue = "action:content-row-backgroundcolor"
    }

    /**
     * The color String is immutable, so the copy shares it rather than duplicating it.
     */
    public override fun clone(): UpdateContentRowBackgroundColorAction {
        // Base action values are taken from the superclass copy
        val action = super.clone()
        return UpdateContentRowBackgroundColorAction(
            backgroundColor,
            action.id,
            action.type,
            action.version,
            action.nextAction
        )
    }

    override fun equals(other: Any?): Boolean {
        return other is UpdateContentRowBackgroundColorAction &&
                backgroundColor == other.backgroundColor &&
                super.equals(other)
    }

    /**
     * Starts from Action's hash and folds in the color with the 31 multiplier, so it matches the
     * values equals checks.
     */
    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + backgroundColor.hashCode()
        return result
    }
}
