package com.garnelor.jallelor.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * A model class to represent a 'file-open' action
 *
 * @property fileTypes the fileTypes of file to be selected
 * @property id the id of the action
 * @property type the type of the action
 * @property version the version of the action
 * @property nextAction the action triggered after completion of this action
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class SelectFileAction @JsonCreator constructor(
    @JsonProperty("fileTypes")
    val fileTypes: List<String>,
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
        const val typeValue = "action:file-open"
    }

    /**
     * the row id, empty until set
     */
    var rowId: String = ""

    /**
     * rowId is not copied, so a clone starts with an empty rowId. The fileTypes list is passed by
     * reference, not copied.
     */
    override fun clone(): SelectFileAction {
        val action = super.clone()
        return SelectFileAction(
            fileTypes,
            action.id,
            action.type,
            action.version,
            action.nextAction
        )
    }

    /**
     * rowId is left out of equals and hashCode, so actions that differ only in rowId are equal.
     */
    override fun equals(other: Any?): Boolean {
        return other is SelectFileAction &&
                this.fileTypes == other.fileTypes &&
                super.equals(other)
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + fileTypes.hashCode()
        return result
    }
}
