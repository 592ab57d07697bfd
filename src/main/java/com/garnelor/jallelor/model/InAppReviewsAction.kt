/*
 * Represents an action that Jackson builds from JSON while skipping unknown keys; it carries only
 * the id, type, version and next action held by Action.
 */
package com.garnelor.jallelor.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class InAppReviewsAction @JsonCreator constructor(
    @JsonProperty("id") id: String,
    @JsonProperty("type") type: String,
    @JsonProperty("version") version: Int,
    @JsonProperty("nextAction") nextAction: Action?
) : Action(
    id,
    type,
    version,
    nextAction
) {

    /**
     * Rebuilds from the base clone's fields so the copy keeps this subclass type.
     */
    override fun clone(): InAppReviewsAction {
        val common = super.clone()
        return InAppReviewsAction(
            common.id,
            common.type,
            common.version,
            common.nextAction
        )
    }

    /**
     * Requires the same subclass, so a plain Action with equal fields is not equal.
     */
    override fun equals(other: Any?): Boolean {
        return other is InAppReviewsAction && super.equals(other)
    }

    override fun hashCode(): Int {
        return super.hashCode()
    }

    companion object {
        const val typeValue = "action:in-app-reviews"
    }
}
