package com.garnelor.jallelor.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * A model class to represent a 'set-tracking-parameters' action.
 * This action sets the default tracking parameters.
 *
 * @property params      the default parameters to set
 * @property id the id of the action
 * @property type the type of the action
 * @property version the version of the action
 * @property nextAction the action triggered after completion of this action
 */
@JsonIgnoreProperties(ignoreUnknown = true)
internal class SetTrackingDefaultParamsAction @JsonCreator constructor(
    @JsonProperty("params") val params: HashMap<String, Any?>?,
    @JsonProperty("id") id: String,
    @JsonProperty("type") type: String,
    @JsonProperty("version") version: Int,
    @JsonProperty("nextAction") nextAction: Action?

) : Action(id, type, version, nextAction) {

    companion object {
        const val typeValue = "action:set-tracking-parameters"
    }

    /**
     * A null params stays null. Otherwise the map is copied, so changing keys on the clone leaves
     * the original alone, though the values are shared.
     */
    override fun clone(): SetTrackingDefaultParamsAction {
        val action = super.clone()
        return SetTrackingDefaultParamsAction(
            params?.let { HashMap(it) },
            action.id, action.type, action.version, action.nextAction
        )
    }

    override fun equals(other: Any?): Boolean {
        return other is SetTrackingDefaultParamsAction && params == other.params && super.equals(other)
    }

    /**
     * A null params and an empty map both hash to 0, yet they are not equal. That is allowed,
     * since only equal objects must share a hash.
     */
    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + params.hashCode()
        return result
    }

}
