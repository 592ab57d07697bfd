/*
 * Defines an Action of type "action:empty" that adds no data. The constructor passes all JSON
 * values to Action, and clone, equals and hashCode defer to the base while keeping the subclass
 * type.
 */
package com.garnelor.jallelor.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Action for nextAction in an action which does not lead to any action
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class EmptyAction : Action {
    @JsonCreator
    constructor(
            @JsonProperty("id")id: String,
            @JsonProperty("type")type: String,
            @JsonProperty("version")version: Int,
            @JsonProperty("nextAction")nextAction: Action?
    ):super(id, type, version, nextAction)

    /**
     * The nextAction is taken from the base copy as it is, without a further clone here.
     */
    override fun clone(): EmptyAction {
        val action = super.clone()
        return EmptyAction(
                action.id,
                action.type,
                action.version,
                action.nextAction
        )
    }

    override fun equals(other: Any?): Boolean {
        // Requiring EmptyAction stops this method from matching another Action subclass with equal
        // base fields.
        return other is EmptyAction && super.equals(other)
    }

    override fun hashCode(): Int {
        return super.hashCode()
    }

    companion object {
        const val typeValue = "action:empty"
    }
}
