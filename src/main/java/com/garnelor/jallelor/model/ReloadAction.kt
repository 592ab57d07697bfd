/*
 * Represents a reload action read from JSON, carrying an optional scroll-to-top flag and an
 * optional parameter map. Cloning copies the map so the copy can be changed on its own. Equality
 * and hashing add these two fields to Action's.
 */
package com.garnelor.jallelor.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Reload action
 *
 * @param scrollToTop the flag to determine if the content scrolls to top or not.
 *        The field is optional.
 * @param params parameters for the reload.
 *        The field is optional.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class ReloadAction @JsonCreator constructor(
  @JsonProperty("id") id: String,
  @JsonProperty("type") type: String,
  @JsonProperty("version") version: Int,
  @JsonProperty("nextAction") nextAction: Action?,
  @JsonProperty("scrollToTop") val scrollToTop: Boolean?,
  @JsonProperty("params") val params: HashMap<String, Any>?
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
    const val typeValue = "action:reload"
  }

  /**
   * HashMap(it) makes a new map with the same entries, so adding to or removing from the clone's
   * params leaves the original alone. The values inside are shared, not copied.
   */
  override fun clone(): ReloadAction {
    val newAction = super.clone()

    return ReloadAction(
      id = newAction.id,
      type = newAction.type,
      version = newAction.version,
      nextAction = newAction.nextAction,
      scrollToTop = scrollToTop,
      params = params?.let { HashMap(it) }
    )
  }

  /**
   * params are compared entry by entry by map equality; two null maps count as equal, and so do
   * two null flags.
   */
  override fun equals(other: Any?): Boolean {
    if (other !is ReloadAction) return false
    if (other.scrollToTop != scrollToTop ||
      other.params != params ||
      !super.equals(other)
    ) return false

    return true
  }

  /**
   * Kotlin's nullable hashCode() returns 0 for null, so a missing flag or map hashes without
   * error.
   */
  override fun hashCode(): Int {
    var result = super.hashCode()
    result = 31 * result + scrollToTop.hashCode()
    result = 31 * result + params.hashCode()
    return result
  }
}
