/*
 * An action that carries an ActionBar to apply, registered with Jackson under typeValue. It
 * extends the base Action's clone, equality and hash by adding actionBar.
 */
package com.garnelor.jallelor.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class ActionBarUpdateAction @JsonCreator constructor(
    @JsonProperty("actionBar")
    val actionBar: ActionBar,
    @JsonProperty("id")
    id: String,
    @JsonProperty("type")
    type: String,
    @JsonProperty("version")
    version: Int,
    @JsonProperty("nextAction")
    nextAction: Action?
) : Action(id, type, version, nextAction) {

    companion object {
        /**
         * Referenced from Action's subtype list, so this JSON "type" string is defined only here.
         */
        const val typeValue = "action:actionbar-update"
    }

    override fun clone(): ActionBarUpdateAction {
        // super.clone returns a plain Action with a deep-cloned nextAction chain. Its id, type,
        // version and nextAction then seed the new instance, together with a cloned actionBar.
        val action = super.clone()
        return ActionBarUpdateAction(actionBar.clone(), action.id, action.type, action.version, action.nextAction)
    }

    override fun equals(other: Any?): Boolean {
        return other is ActionBarUpdateAction && actionBar == other.actionBar && super.equals(other)
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + actionBar.hashCode()
        return result
    }
}
