/*
 * Models the submit-firebase-sign-in action read from JSON, adding a form name, an optional
 * parameter map and three nullable verification strings to the id, type, version and next action
 * held by Action. Unknown JSON keys are ignored. clone, equals and hashCode each cover every one
 * of these fields plus the base class, so a clone compares equal to its source and hashes alike.
 */
package com.garnelor.jallelor.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class SubmitFirebaseSignInAction @JsonCreator
constructor(
    @param:JsonProperty("verificationID") val verificationID: String?,
    @param:JsonProperty("verificationCodeId") val verificationCodeId: String?,
    @param:JsonProperty("verificationCode") val verificationCode: String?,
    @param:JsonProperty("form") val form: String,
    @param:JsonProperty("params") val params: HashMap<String, Any?>?,
    @param:JsonProperty("id") id: String,
    @param:JsonProperty("type") type: String,
    @param:JsonProperty("version") version: Int,
    @param:JsonProperty("nextAction") nextAction: Action?
) : Action(id, type, version, nextAction) {

    companion object {
        const val typeValue = "action:submit-firebase-sign-in"
    }

    // Only params is rebuilt, as a new HashMap, so key changes on the copy stay local. The strings
    // and the base fields from super.clone() are passed through.
    override fun clone(): SubmitFirebaseSignInAction {
        val action = super.clone()

        return SubmitFirebaseSignInAction(
            verificationID,
            verificationCodeId,
            verificationCode,
            form,
            if (params != null) HashMap<String, Any?>(params) else null,
            action.id,
            action.type,
            action.version,
            action.nextAction
        )
    }

    // Returns false for null and for any object that is not a SubmitFirebaseSignInAction.
    override fun equals(other: Any?): Boolean {
        if (other is SubmitFirebaseSignInAction) {
            return this.verificationID == other.verificationID &&
                    this.verificationCodeId == other.verificationCodeId &&
                    this.verificationCode == other.verificationCode &&
                    this.form == other.form &&
                    this.params == other.params &&
                    super.equals(other)
        }
        return false
    }

    // Fields enter the 31-multiplier chain in constructor order, with null ones counted as 0. form
    // is non-null, so it is hashed directly.
    override fun hashCode(): Int {
        return ((((super.hashCode() * 31 +
                (this.verificationID?.hashCode() ?: 0)) * 31 +
                (this.verificationCodeId?.hashCode() ?: 0)) * 31 +
                (this.verificationCode?.hashCode() ?: 0)) * 31 +
                (this.form.hashCode())) * 31 +
                (this.params?.hashCode() ?: 0)
    }
}
