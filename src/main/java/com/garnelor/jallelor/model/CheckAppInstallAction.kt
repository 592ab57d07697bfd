/*
 * Models an Action subtype that Jackson builds from JSON, adding an androidUrl string and a form
 * string to the base fields. The base fields go to Action unchanged. clone, equals and hashCode
 * each extend the Action versions with the two extra strings.
 */
package com.garnelor.jallelor.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class CheckAppInstallAction @JsonCreator constructor(
    @JsonProperty("androidUrl") val androidUrl: String,
    @JsonProperty("form") val form: String,
    @JsonProperty("id") id: String,
    @JsonProperty("type") type: String,
    @JsonProperty("version") version: Int,
    @JsonProperty("nextAction") nextAction: Action?
) : Action(id = id, type = type, version = version, nextAction = nextAction) {

    companion object {
        /**
         * The constructor takes type from the JSON as given and does not compare it with this
         * constant.
         */
        const val typeValue = "action:check-app-install"
    }

    override fun clone(): CheckAppInstallAction {
        // Gets the base fields from Action's own clone first, so nextAction is copied however
        // Action copies it, and then adds the two immutable strings.
        val action = super.clone()
        return CheckAppInstallAction(
            androidUrl = androidUrl,
            form = form,
            id = action.id,
            type = action.type,
            version = action.version,
            nextAction = action.nextAction
        )
    }

    override fun equals(other: Any?): Boolean {
        // The cheaper subclass checks run first, and only when both strings match is the decision
        // left to Action's equals for the base fields.
        return when {
            other !is CheckAppInstallAction -> false
            androidUrl != other.androidUrl -> false
            form != other.form -> false
            else -> super.equals(other)
        }
    }

    override fun hashCode(): Int {
        // Starts from Action's hash and then folds in the two strings with multiplier 31.
        var result = super.hashCode()
        result = 31 * result + androidUrl.hashCode()
        result = 31 * result + form.hashCode()
        return result
    }
}
