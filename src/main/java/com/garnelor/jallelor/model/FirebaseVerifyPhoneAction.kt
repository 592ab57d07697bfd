/*
 * An Action read from JSON that holds optional countryCode and phone values, each next to its own
 * id field, on top of Action's base properties. clone reuses the four strings and takes the base
 * properties from Action's clone. equals and hashCode add the four values to Action's.
 */
package com.garnelor.jallelor.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class FirebaseVerifyPhoneAction @JsonCreator constructor(
    @JsonProperty("countryCodeId") val countryCodeId: String?,
    @JsonProperty("countryCode") val countryCode: String?,
    @JsonProperty("phoneId") val phoneId: String?,
    @JsonProperty("phone") val phone: String?,
    @JsonProperty("id") id: String,
    @JsonProperty("type") type: String,
    @JsonProperty("version") version: Int,
    @JsonProperty("nextAction") nextAction: Action?,
) : Action(id, type, version, nextAction) {

    companion object {
        const val typeValue = "action:firebase-verify-phone"
    }

    override fun clone(): FirebaseVerifyPhoneAction = super.clone().let {
        FirebaseVerifyPhoneAction(countryCodeId, countryCode, phoneId, phone, it.id, it.type, it.version, it.nextAction)
    }

    override fun equals(other: Any?): Boolean {
        return if (other is FirebaseVerifyPhoneAction) {
            // Two nulls count as equal here, since Kotlin's == on nullable strings is null-safe.
            countryCodeId == other.countryCodeId &&
                countryCode == other.countryCode &&
                phoneId == other.phoneId &&
                phone == other.phone &&
                super.equals(other)
        } else {
            false
        }
    }

    override fun hashCode(): Int {
        var code = super.hashCode()
        // A null contributes 0, so a null value and a string whose hash is 0 weigh the same in
        // this step.
        code = 31 * code + (countryCodeId?.hashCode() ?: 0)
        code = 31 * code + (countryCode?.hashCode() ?: 0)
        code = 31 * code + (phoneId?.hashCode() ?: 0)
        code = 31 * code + (phone?.hashCode() ?: 0)
        return code
    }
}
