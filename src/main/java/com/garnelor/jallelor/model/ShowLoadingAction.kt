/*
 * Models a loading-indicator action read from JSON by Jackson: an optional text and loading type
 * on top of the base Action fields. Neither string gets a default, so a missing key stays null
 * throughout. clone takes the base fields from the base clone, and equals and hashCode add the two
 * strings to the base check.
 */
package com.garnelor.jallelor.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class ShowLoadingAction @JsonCreator constructor(
    @JsonProperty(value = "id") id: String,
    @JsonProperty(value = "type") type: String,
    @JsonProperty(value = "version") version: Int,
    @JsonProperty(value = "text") val text: String?,
    @JsonProperty(value = "loadingType") val loadingType: String?,
    @JsonProperty(value = "nextAction") nextAction: Action?
) : Action(id, type, version, nextAction) {

    companion object {
        const val typeValue = "action:show-loading"
    }

    /**
     * text and loadingType pass to the copy unchanged. A null stays null, because this class has
     * no init block to fill in defaults.
     */
    override fun clone(): ShowLoadingAction {
        val clone = super.clone()
        return ShowLoadingAction(
            text = text,
            loadingType = loadingType,
            id = clone.id,
            type = clone.type,
            version = clone.version,
            nextAction = clone.nextAction
        )
    }

    override fun equals(other: Any?): Boolean {
        return other is ShowLoadingAction &&
                text == other.text &&
                loadingType == other.loadingType &&
                super.equals(other)
    }

    /**
     * Starts from the base hash and folds in text, then loadingType, with 31 as the multiplier and
     * 0 for null, in the same order equals compares them.
     */
    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + (text?.hashCode() ?: 0)
        result = 31 * result + (loadingType?.hashCode() ?: 0)
        return result
    }
}
