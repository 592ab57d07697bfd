/*
 * Models the submit-firebase-verify-phone action read from JSON. It adds a form name, an optional
 * parameter map and four nullable strings (countryCodeId, countryCode, phoneId, phone) to the
 * fields held by Action. Unknown JSON keys are ignored. clone, equals and hashCode each cover
 * every field plus the base class, so a clone equals its source and hashes alike.
 */
package com.garnelor.jallelor.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class SubmitFirebaseVerifyPhoneAction @JsonCreator
constructor(
    @param:JsonProperty("countryCodeId") val countryCodeId: String?,
    @param:JsonProperty("countryCode") val countryCode: String?,
    @param:JsonProperty("phoneId") val phoneId: String?,
    @param:JsonProperty("phone") val phone: String?,
    @param:JsonProperty("form") val form: String,
    @param:JsonProperty("params") val params: HashMap<String, Any?>?,
    @param:JsonProperty("id") id: String,
    @param:JsonProperty("type") type: String,
    @param:JsonProperty("version") version: Int,
    @param:JsonProperty("nextAction") nextAction: Action?
) : Action(id, type, version, nextAction) {

    companion object {
        const val typeValue = "action:submit-firebase-verify-phone"
    }

    // Only params is copied into a new HashMap. Its values, the four strings and the base fields
    // returned by super.clone() are passed through unchanged.
    override fun clone(): SubmitFirebaseVerifyPhoneAction {
        val action = super.clone()

        return SubmitFirebaseVerifyPhoneAction(
            countryCodeId,
            countryCode,
            phoneId,
            phone,
            form,
            if (params != null) HashMap<String, Any?>(params) else null,
            action.id,
            action.type,
            action.version,
            action.nextAction
        )
    }

    // Returns false for null and for any object that is not a SubmitFirebaseVerifyPhoneAction.
    // Otherwise it compares the six fields and then defers to Action.equals.
    override fun equals(other: Any?): Boolean {
        if (other is SubmitFirebaseVerifyPhoneAction) {
            return this.countryCodeId == other.countryCodeId &&
                    this.countryCode == other.countryCode &&
                    this.phoneId == other.phoneId &&
                    this.phone == other.phone &&
                    this.form == other.form &&
                    this.params == other.params &&
                    super.equals(other)
        }
        return false
    }

    // Each field joins the 31-multiplier chain in constructor order, with null ones counted as 0.
    // This matches the fields that equals compares, so equal objects hash alike.
    override fun hashCode(): Int {
        return (((((super.hashCode() * 31 +
                (this.countryCodeId?.hashCode() ?: 0)) * 31 +
                (this.countryCode?.hashCode() ?: 0)) * 31 +
                (this.phoneId?.hashCode() ?: 0)) * 31 +
                (this.phone?.hashCode() ?: 0)) * 31 +
                (this.form.hashCode())) * 31 +
                (this.params?.hashCode() ?: 0)
    }
}
