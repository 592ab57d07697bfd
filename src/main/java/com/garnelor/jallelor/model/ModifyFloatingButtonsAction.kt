/*
 * Action that edits some floating buttons and removes others, named by string. The shared fields
 * id, type, version and nextAction live in Action. This class adds the two lists and folds them
 * into clone, equals and hashCode on top of the base versions.
 */
package com.garnelor.jallelor.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class ModifyFloatingButtonsAction @JsonCreator constructor(
    @JsonProperty("buttonsToEdit") val buttonsToEdit: List<ButtonField>? = null,
    @JsonProperty("buttonsToRemove") val buttonsToRemove: List<String>? = null,
    @JsonProperty("id") id: String,
    @JsonProperty("type") type: String,
    @JsonProperty("version") version: Int,
    @JsonProperty("nextAction") nextAction: Action?
) : Action(id = id, type = type, version = version, nextAction = nextAction) {

    /**
     * The base clone supplies the Action fields; each ButtonField is cloned, while buttonsToRemove
     * is passed on as the same list reference.
     */
    override fun clone() =
        super.clone().let {
            ModifyFloatingButtonsAction(
                buttonsToEdit?.map { buttonField -> buttonField.clone() },
                buttonsToRemove,
                it.id,
                it.type,
                it.version,
                it.nextAction
            )
        }

    override fun equals(other: Any?): Boolean {
        if (other !is ModifyFloatingButtonsAction) return false
        return buttonsToEdit == other.buttonsToEdit
                && buttonsToRemove == other.buttonsToRemove
                && super.equals(other)
    }


    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + (buttonsToEdit?.hashCode() ?: 0)
        result = 31 * result + (buttonsToRemove?.hashCode() ?: 0)
        return result
    }

    companion object {
        /**
         * Type string for this action kind; the constructor does not check its type argument
         * against it.
         */
        const val typeValue = "action:modify-floating-buttons"
    }

}
