/*
 * Represents an action with no fields beyond those of Action, identified by its type string.
 * Clone, equals and hashCode all defer to Action.
 */
package com.garnelor.jallelor.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Remove tracking default parameters action
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class RemoveTrackingDefaultParamsAction @JsonCreator constructor(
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
   * Constant type string that identifies this action, used exactly as written here.
   */
  companion object {
    const val typeValue = "action:remove-tracking-paramters"
  }

  /**
   * With no own fields, the clone is just Action's clone rebuilt as this class.
   */
  override fun clone(): RemoveTrackingDefaultParamsAction {
    val newAction = super.clone()

    return RemoveTrackingDefaultParamsAction(
      id = newAction.id,
      type = newAction.type,
      version = newAction.version,
      nextAction = newAction.nextAction
    )
  }

  /**
   * Adds only the type check, so equality is Action's equality restricted to this class.
   */
  override fun equals(other: Any?): Boolean {
    return other is RemoveTrackingDefaultParamsAction && super.equals(other)
  }

  /**
   * Defers to Action so that hashing stays consistent with equals.
   */
  override fun hashCode(): Int {
    return super.hashCode()
  }
}
