/*
 * Represents a carousel item that wraps one rich-content field, read from JSON on top of the
 * CarouselItem layout fields. Cloning copies the rich content through its own clone and rebuilds
 * the base fields from CarouselItem's clone. It then copies layoutType and spanCount, which the
 * constructor does not take. Equality and hashing add the rich content to the base comparison.
 */
package com.garnelor.jallelor.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * events is non-nullable in this constructor, unlike the base value read back in clone.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class RichContentCarouselItem @JsonCreator constructor(
  @JsonProperty("richContent") val richContent: RichContentField,

  @JsonProperty("id") id: String,
  @JsonProperty("type") type: String,
  @JsonProperty("version") version: Int,
  @JsonProperty("events") events: List<Event>,
  @JsonProperty("dimension") dimension: Dimension?,
  @JsonProperty("padding") padding: DoubleArray?,
  @JsonProperty("margin") margin: DoubleArray?,
  @JsonProperty("backgroundColor") backgroundColor: String?,
  @JsonProperty("gravity") gravity: String?,
  @JsonProperty("border") border: Border?
) : CarouselItem(
  id = id,
  type = type,
  version = version,
  events = events,
  dimension = dimension,
  padding = padding,
  margin = margin,
  backgroundColor = backgroundColor,
  gravity = gravity,
  border = border
) {
  /**
   * richContent is cloned rather than shared, so changing the copy's content leaves the original
   * alone. A null events value from the base clone is replaced by an empty list to satisfy the
   * non-null parameter. layoutType and spanCount are set afterwards in also because they are
   * properties, not constructor arguments; without that step they would keep whatever values a
   * fresh item gets.
   */
  override fun clone(): RichContentCarouselItem {
    val newItem = super.clone()
    return RichContentCarouselItem(
      richContent = richContent.clone(),
      id = newItem.id,
      type = newItem.type,
      version = newItem.version,
      events = newItem.events ?: emptyList<Event>(),
      dimension = newItem.dimension,
      padding = newItem.padding,
      margin = newItem.margin,
      backgroundColor = newItem.backgroundColor,
      gravity = newItem.gravity,
      border = newItem.border
    ).also { c -> c.layoutType = layoutType; c.spanCount = spanCount }
  }

  /**
   * richContent is compared with its own equals before the base fields are checked.
   */
  override fun equals(other: Any?): Boolean {
    if (other !is RichContentCarouselItem) return false
    if (
      other.richContent != richContent ||
      !super.equals(other)
    ) return false

    return true
  }

  /**
   * Adds richContent's hash to the base hash, which matches the fields that equals compares.
   */
  override fun hashCode(): Int {
    var result = super.hashCode()
    result = 31 * result + richContent.hashCode()
    return result
  }
}
