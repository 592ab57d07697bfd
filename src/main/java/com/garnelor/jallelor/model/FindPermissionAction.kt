/*
 * An Action read from JSON that carries a form and a permission type, on top of Action's id, type,
 * version and next action. clone, equals and hashCode each build on Action's version and add these
 * two strings.
 */
package com.garnelor.jallelor.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class FindPermissionAction @JsonCreator constructor(
    @JsonProperty("form") val form: String,
    @JsonProperty("permissionType") val permissionType: String,
    @JsonProperty("id") id: String,
    @JsonProperty("type") type: String,
    @JsonProperty("version") version: Int,
    @JsonProperty("nextAction") nextAction: Action?,
) : Action(id, type, version, nextAction) {

    companion object {
        /**
         * Constant string for this action's type. The constructor does not check the type property
         * against it.
         */
        const val typeValue = "action:find-permission"
    }

    override fun clone(): FindPermissionAction = super.clone().let {
        FindPermissionAction(form, permissionType, it.id, it.type, it.version, it.nextAction)
    }

    override fun equals(other: Any?): Boolean {
        return if (other is FindPermissionAction) {
            form == other.form &&
                permissionType == other.permissionType &&
                super.equals(other)
        } else {
            false
        }
    }

    override fun hashCode(): Int {
        var code = super.hashCode()
        // Both strings are non-null, so they are hashed directly without a 0 fallback.
        code = 31 * code + form.hashCode()
        code = 31 * code + permissionType.hashCode()
        return code
    }
}
