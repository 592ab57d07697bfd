/*
 * Describes an action read from JSON that carries optional text on top of the common Action
 * fields. clone, equals and hashCode each extend the Action versions with that text.
 */
package com.garnelor.jallelor.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class CopyTextAction @JsonCreator constructor(
    @JsonProperty("text") val text: String?,
    @JsonProperty("id") id: String,
    @JsonProperty("type") type: String,
    @JsonProperty("version") version: Int,
    @JsonProperty("nextAction") nextAction: Action?
) : Action(id, type, version, nextAction) {

    /**
     * Reuses the same text and takes id, type, version and nextAction from the base clone.
     */
    override fun clone(): CopyTextAction {
        val action = super.clone()
        return CopyTextAction(
            text,
            action.id,
            action.type,
            action.version,
            action.nextAction
        )
    }

    override fun equals(other: Any?): Boolean {
        return other is CopyTextAction && text == other.text && super.equals(other)
    }

    override fun hashCode(): Int {
        // Null text adds 0, so the hash is then 31 times the base hash.
        return 31 * super.hashCode() + (text?.hashCode() ?: 0)
    }

    companion object {
        /**
         * Type string for this action; this class does not check the type argument against it.
         */
        const val typeValue = "action:copy-text"
    }
}
