package com.garnelor.chargeev.jallelor.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.garnelor.jallelor.model.Action

/**
 * Class describing the capacity to return the content of the different child fields of the [Form] currently
 * on screen.
 *
 * @param form ID of the [Form] we want to return the content of.
 * @param data Map instance retrieved from the JSON response describing type ReturnInputsAction.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class ReturnInputsAction @JsonCreator constructor(
    @JsonProperty("form") val form: String,
    @JsonProperty("toSubmit") val _toSubmit: Boolean? = null,
    @JsonProperty("data") val data: HashMap<String, Any>?,
    @JsonProperty("id") id: String,
    @JsonProperty("type") type: String,
    @JsonProperty("version") version: Int,
    @JsonProperty("nextAction") nextAction: Action?
) : Action(id, type, version, nextAction) {

    /**
     * A missing or null toSubmit is read as false.
     */
    @JsonIgnore
    val toSubmit: Boolean = _toSubmit ?: false

    /**
     * The clone gets its own copy of data, so changes to one map do not affect the other. Map
     * values and nextAction are still shared.
     */
    override fun clone(): ReturnInputsAction {
        // id, type, version and nextAction are read from the superclass clone. form, toSubmit and
        // data are read from this instance.
        return (super.clone() as Action).run {
            ReturnInputsAction(
                form,
                toSubmit,
                data?.let { HashMap(it) },
                id, type, version, nextAction
            )
        }
    }
}
