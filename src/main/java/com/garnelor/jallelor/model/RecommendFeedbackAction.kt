/*
 * Represents an action that names a form, read from JSON by Jackson on top of the shared Action
 * fields. Cloning copies the form string and takes the rest from Action's clone.
 */
package com.garnelor.jallelor.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Recommend feedback action.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class RecommendFeedbackAction @JsonCreator constructor(
  @JsonProperty("form") val form: String,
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
    const val typeValue = "action:recommend-feedback"
  }

  /**
   * The base fields come from Action's clone; form is an immutable string and is reused as is.
   */
  override fun clone(): RecommendFeedbackAction {
    val newAction = super.clone()
    return RecommendFeedbackAction(
      form = form,
      id = newAction.id,
      type = newAction.type,
      version = newAction.version,
      nextAction = newAction.nextAction
    )
  }
}
