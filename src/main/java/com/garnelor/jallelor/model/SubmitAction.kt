/*
 * Models a submit action read from JSON. It adds a form name, an optional input value, an optional
 * parameter map and an async flag to the id, type, version and next action held by Action. The
 * flag arrives nullable and resolves to false, and clone, equals and hashCode all use the resolved
 * value.
 */
package com.garnelor.jallelor.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Unknown JSON keys are skipped rather than failing deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class SubmitAction @JsonCreator
constructor(
    @param:JsonProperty("form") val form: String,
    @param:JsonProperty("inputValue") val inputValue: String?,
    @param:JsonProperty("params") val params: HashMap<String, Any?>?,
    @param:JsonProperty("actionAsync") val _actionAsync: Boolean? = null,
    @param:JsonProperty("id") id: String,
    @param:JsonProperty("type") type: String,
    @param:JsonProperty("version") version: Int,
    @param:JsonProperty("nextAction") nextAction: Action?
) : Action(id, type, version, nextAction) {

    companion object {
        const val typeValue = "action:submit"
    }

    @JsonIgnore
    val actionAsync: Boolean = _actionAsync ?: false

    // The base fields come from super.clone(). params is copied into a new HashMap, so adding or
    // removing keys on the copy leaves the source alone, though the values stay shared. A null
    // _actionAsync is passed on as false, and the copy still equals its source.
    override fun clone(): SubmitAction {
        val action = super.clone()

        return SubmitAction(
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
        if (other is SubmitAction) {
            return this.form == other.form &&
                    this.inputValue == other.inputValue &&
                    this.params == other.params &&
                    this.actionAsync == other.actionAsync &&
                    super.equals(other)
        }
        return false
    }

    // Null inputValue or params add 0 to the 31-multiplier chain, which covers the same fields
    // that equals compares.
    override fun hashCode(): Int {
        return (((super.hashCode() * 31 + this.form.hashCode()) * 31 +
                (this.inputValue?.hashCode() ?: 0)) * 31 +
                (this.params?.hashCode() ?: 0)) * 31 +
                (this.actionAsync.hashCode())
    }
}
