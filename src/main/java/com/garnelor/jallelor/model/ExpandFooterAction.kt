/*
 * Defines an Action of type "action:expand-footer" with no fields of its own. All JSON values go
 * to Action, and the overrides keep the subclass type around the base behaviour.
 */
package com.garnelor.jallelor.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class ExpandFooterAction: Action {
    @JsonCreator
    constructor(
        @JsonProperty("id") id:String,
        @JsonProperty("type") type: String,
        @JsonProperty("version") version: Int,
        @JsonProperty("nextAction") nextAction: Action?
    ): super(id, type, version, nextAction)

    /**
     * Rebuilds the action from the base copy's values and reuses its nextAction as it is.
     */
    override fun clone(): ExpandFooterAction {
        val action = super.clone()
        return ExpandFooterAction(
            action.id,
            action.type,
            action.version,
            action.nextAction
        )
    }

    override fun equals(other: Any?): Boolean {
        return other is ExpandFooterAction && super.equals(other)
    }

    override fun hashCode(): Int {
        // equals adds only a type check, so the base hash stays consistent with it.
        return super.hashCode()
    }

    companion object {
        const val typeValue = "action:expand-footer"
    }
}
