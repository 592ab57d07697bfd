/*
 * Models the submit-data action read from JSON, adding a form name, an optional input value, an
 * optional parameter map and an async flag to the fields held by Action. The raw flag has no
 * default and is private, so callers read only actionAsync, where null becomes false.
 */
package com.garnelor.jallelor.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class SubmitDataAction @JsonCreator
constructor(
    @param:JsonProperty("form") val form: String,
    @param:JsonProperty("inputValue") val inputValue: String?,
    @param:JsonProperty("params") val params: HashMap<String, Any?>?,
    @param:JsonProperty("actionAsync") private val _actionAsync: Boolean?,
    @param:JsonProperty("id") id: String,
    @param:JsonProperty("type") type: String,
    @param:JsonProperty("version") version: Int,
    @param:JsonProperty("nextAction") nextAction: Action?
) : Action(id, type, version, nextAction) {

    companion object {
        const val typeValue = "action:submit-data"
    }

    // For example, JSON without actionAsync gives a null _actionAsync and a false actionAsync. A
    // clone then receives false directly and still equals its source, because equals compares the
    // resolved flag.
    @JsonIgnore
    val actionAsync: Boolean = _actionAsync ?: false

    // params is copied into a fresh HashMap so key changes on the copy stay local. Its values and
    // the base fields from super.clone() are passed through as returned.
    override fun clone(): SubmitDataAction {
        val action = super.clone()

        return SubmitDataAction(
            form,
            inputValue,
            if (params != null) HashMap<String, Any?>(params) else null,
            actionAsync,
            action.id,
            action.type,
            action.version,
            action.nextAction
        )
    }

    override fun equals(other: Any?): Boolean {
        if (other is SubmitDataAction) {
            return this.form == other.form &&
                    this.inputValue == other.inputValue &&
                    this.params == other.params &&
                    this.actionAsync == other.actionAsync &&
                    super.equals(other)
        }
        return false
    }

    // Null inputValue or params contribute 0, and the chain covers the same fields as equals.
    override fun hashCode(): Int {
        return (((super.hashCode() * 31 + this.form.hashCode()) * 31 +
                (this.inputValue?.hashCode() ?: 0)) * 31 +
                (this.params?.hashCode() ?: 0)) * 31 +
                (this.actionAsync.hashCode())
    }
}
