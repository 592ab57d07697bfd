/*
 * Represents a request-permission action read from JSON, naming a form and a permission type on
 * top of the Action fields. Both strings are required, and both take part in clone, equality and
 * hashing.
 */
package com.garnelor.jallelor.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Request permission action
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class RequestPermissionAction @JsonCreator constructor(
  @JsonProperty("form") val form: String,
  @JsonProperty("permissionType") val permissionType: String,
  @JsonProperty("id") id: String,
  @JsonProperty("type") type: String,
  @JsonProperty("version") version: Int,
  @JsonProperty("nextAction") nextAction: Action?
) : Action(
  id = id,
  type = type,
  version = version,
  nextAction = nextAction
) {
  /**
   * Constant type string that identifies this action.
   */
  companion object {
    const val typeValue = "action:request-permission"
  }

  /**
   * Reuses both strings and takes the base fields from Action's clone.
   */
  override fun clone(): RequestPermissionAction {
    val newAction = super.clone()

    return RequestPermissionAction(
      form = form,
      permissionType = permissionType,
      id = newAction.id,
      type = newAction.type,
      version = newAction.version,
      nextAction = newAction.nextAction
    )
  }

  /**
   * Both strings must match, along with all of Action's fields.
   */
  override fun equals(other: Any?): Boolean {
    if (other !is RequestPermissionAction) return false
    if (other.form != form ||
      other.permissionType != permissionType ||
      !super.equals(other)
    ) return false
    return true
  }

  /**
   * Both fields are non-null, so their hashes are used directly.
   */
  override fun hashCode(): Int {
    var result = super.hashCode()
    result = 31 * result + form.hashCode()
    result = 31 * result + permissionType.hashCode()
    return result
  }
}
