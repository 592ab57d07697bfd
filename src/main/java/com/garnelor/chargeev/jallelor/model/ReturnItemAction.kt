package com.garnelor.chargeev.jallelor.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.garnelor.jallelor.model.Action

/**
 * Action carrying the ID of a form, whether it should be submitted, and optional data.
 *
 * @param form ID of the [Form] concerned.
 * @param _toSubmit Boolean instance retrieved from the JSON response describing type ReturnItemAction; null is read as false.
 * @param data Map instance retrieved from the JSON response describing type ReturnItemAction.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class ReturnItemAction @JsonCreator constructor(
    @JsonProperty("form") val form: String,
    @JsonProperty("toSubmit") val _toSubmit: Boolean? = null,
    @JsonProperty("data") val data: HashMap<String, Any>?,
    @JsonProperty("id") id: String,
    @JsonProperty("type") type: String,
    @JsonProperty("version") version: Int,
    @JsonProperty("nextAction") nextAction: Action?
) : Action(id, type, version, nextAction) {

    /**
     * A missing or null toSubmit is read as false, so the clone passes a non-null value.
     */
    @JsonIgnore
    val toSubmit: Boolean = _toSubmit ?: false

    /**
     * data is copied into a new HashMap, but its values are not copied. nextAction is passed by
     * reference, so the clone and the original share it.
     */
    override fun clone(): ReturnItemAction {
        // Inside run, id, type, version and nextAction come from the superclass clone. The other
        // fields come from this instance.
        return (super.clone() as Action).run {
            ReturnItemAction(
                form,
                toSubmit,
                data?.let { HashMap(it) },
                id, type, version, nextAction
            )
        }
    }
}
