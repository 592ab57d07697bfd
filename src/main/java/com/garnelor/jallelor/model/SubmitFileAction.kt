/*
 * Models the submit-file action read from JSON. It holds a form name, an optional input value and
 * an optional parameter map beside the fields kept by Action, and has no async flag. Its clone,
 * equals and hashCode each cover exactly those three fields plus the base class, and unknown JSON
 * keys are ignored.
 */
package com.garnelor.jallelor.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class SubmitFileAction @JsonCreator
constructor(
    @param:JsonProperty("form") val form: String,
    @param:JsonProperty("inputValue") val inputValue: String?,
    @param:JsonProperty("params") val params: HashMap<String, Any?>?,
    @param:JsonProperty("id") id: String,
    @param:JsonProperty("type") type: String,
    @param:JsonProperty("version") version: Int,
    @param:JsonProperty("nextAction") nextAction: Action?
) : Action(id, type, version, nextAction) {

    enum class UploadType {
        FILE,
        FILES
    }

    companion object {
        const val typeValue = "action:submit-file"
    }

    // params is copied into a new HashMap so the clone's key set is independent. The values in the
    // map and the base fields from super.clone() are passed through.
    override fun clone(): SubmitFileAction {
        val action = super.clone()

        return SubmitFileAction(
            form,
            inputValue,
            if (params != null) HashMap<String, Any?>(params) else null,
            action.id,
            action.type,
            action.version,
            action.nextAction
        )
    }

    override fun equals(other: Any?): Boolean {
        if (other is SubmitFileAction) {
            return this.form == other.form &&
                    this.inputValue == other.inputValue &&
                    this.params == other.params &&
                    super.equals(other)
        }
        return false
    }

    // Null inputValue or params contribute 0 to the chain.
    override fun hashCode(): Int {
        return ((super.hashCode() * 31 + this.form.hashCode()) * 31 +
                (this.inputValue?.hashCode() ?: 0)) * 31 +
                (this.params?.hashCode() ?: 0)
    }
}
