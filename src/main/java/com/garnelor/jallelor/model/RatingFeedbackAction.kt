/*
 * Models an action that adds a form string to the base action fields, built by Jackson from JSON
 * with unknown keys ignored.
 */
package com.garnelor.jallelor.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class RatingFeedbackAction @JsonCreator constructor(
    @JsonProperty("form") val form: String,
    @JsonProperty("id") id: String,
    @JsonProperty("type") type: String,
    @JsonProperty("version") version: Int,
    @JsonProperty("nextAction") nextAction: Action?
) : Action(id, type, version, nextAction) {

    override fun clone(): RatingFeedbackAction {
        val builderFrame = super.clone()
        // The form String is reused as is; id, type, version and nextAction come from the base
        // copy.
        return RatingFeedbackAction(
            form,
            builderFrame.id,
            builderFrame.type,
            builderFrame.version,
            builderFrame.nextAction
        )
    }

    companion object {
        /**
         * Type string for this action; the constructor does not check the incoming type against
         * it.
         */
        const val typeValue = "action:rating-feedback"
    }
}
