/*
 * Models an action that carries a footer to show, read from JSON by Jackson together with the base
 * Action fields. clone copies the footer through its own clone and takes id, type, version and
 * nextAction from the base clone. equals and hashCode each add the footer to the base class's
 * check.
 */
package com.garnelor.jallelor.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class ShowFooterAction @JsonCreator constructor(
    @JsonProperty(value = "footer") val footer: BaseFooter,
    @JsonProperty(value = "id") id: String,
    @JsonProperty(value = "type") type: String,
    @JsonProperty(value = "version") version: Int,
    @JsonProperty(value = "nextAction") nextAction: Action?
) : Action(id, type, version, nextAction) {

    companion object {
        const val typeValue = "action:show-footer"
    }

    override fun clone(): ShowFooterAction {
        val clone = super.clone()
        return ShowFooterAction(
            footer = footer.clone(),
            id = clone.id,
            type = clone.type,
            version = clone.version,
            nextAction = clone.nextAction,
        )
    }

    override fun equals(other: Any?): Boolean {
        return other is ShowFooterAction && footer == other.footer && super.equals(other)
    }

    override fun hashCode(): Int {
        // Mixes the footer hash into the base hash with a multiplier of 31, matching the two parts
        // that equals compares.
        return 31 * super.hashCode() + footer.hashCode()
    }

}
