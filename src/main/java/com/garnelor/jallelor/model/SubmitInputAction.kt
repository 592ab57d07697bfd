/*
 * Describes an action that submits a form's input: the form name, an optional input value and an
 * optional parameter map, on top of the id, type, version and next action kept by Action. Jackson
 * builds it through the annotated constructor and skips unknown JSON keys. clone, equals and
 * hashCode each extend the Action versions with these three fields.
 */
package com.garnelor.jallelor.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * submit form
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class SubmitInputAction @JsonCreator constructor(
    @JsonProperty("form") val form: String,
    @JsonProperty("inputValue") val inputValue: String?,
    @JsonProperty("params") val params: HashMap<String, Any?>?,
    @JsonProperty("id") id: String,
    @JsonProperty("type") type: String,
    @JsonProperty("version") version: Int,
    @JsonProperty("nextAction") nextAction: Action?
) : Action(id, type, version, nextAction) {
    companion object {
        const val typeValue = "action:submit-input"
    }

    /**
     * Creates and returns a copy of this object.
     */
    override fun clone(): SubmitInputAction {
        // The base copy supplies id, type, version and nextAction. params is put into a new
        // HashMap with the same entries, so adding or removing keys on the copy leaves this map
        // alone, though the values themselves are shared.
        val obj = super.clone()
        return SubmitInputAction(
            form,
            inputValue,
            params?.let { HashMap(it) },
            obj.id,
            obj.type,
            obj.version,
            obj.nextAction
        )
    }

    override fun equals(other: Any?): Boolean {
        return other is SubmitInputAction &&
                form == other.form &&
                inputValue == other.inputValue &&
                params == other.params &&
                super.equals(other)
    }

    override fun hashCode(): Int {
        var hashCode = super.hashCode()
        // Each field is folded in by multiplying the running value by 31. For example, a base hash
        // of 1, a form hash of 2 and both nullable fields null give (1*31 + 2)*31 = 1023, then
        // 1023*31 = 31713.
        hashCode = (hashCode * 31 + form.hashCode()) * 31
        hashCode = (hashCode + (inputValue?.hashCode() ?: 0)) * 31
        hashCode += params?.hashCode() ?: 0
        return hashCode
    }
}
