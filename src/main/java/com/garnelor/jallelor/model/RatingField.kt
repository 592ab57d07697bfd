/*
 * Holds a star-rating input read from JSON by Jackson, keeping the raw nullable values as sent and
 * resolving each optional one to a non-null field when the object is built, using the private
 * constants at the end of the file. The resolved fields drive clone, equals and hashCode, while
 * the shared base fields come from BaseInput. The underscore properties stay as received, so they
 * can differ from what the resolved fields report.
 */
package com.garnelor.jallelor.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Star rating field.
 * Optional values that are not set fall back to the defaults declared at the end of this file;
 * the resolved values are computed once, when the field is created.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class RatingField @JsonCreator constructor(
  @JsonProperty("visibility") var _visibility: Boolean? = null,
  @JsonProperty("setValue") var setValue: Double?,
  @JsonProperty("numberOfStar") val _numberOfStar: Int? = null,
  @JsonProperty("step") val _step: Double? = null,
  @JsonProperty("selectedValue") val _selectedValue: Double? = null,
  @JsonProperty("scale") val _scale: Double? = null,

  @JsonProperty("emptyStarIconUrl") val emptyStarIconUrl: String?,
  @JsonProperty("halfStarIconUrl") val halfStarIconUrl: String?,
  @JsonProperty("fullStarIconUrl") val fullStarIconUrl: String?,

  @JsonProperty("label") label: LabelField?,
  @JsonProperty("disabled") disabled: Boolean = false,
  @JsonProperty("id") id: String,
  @JsonProperty("type") type: String,
  @JsonProperty("version") version: Int,
  @JsonProperty("events") events: List<Event>?,
  @JsonProperty("dimension") dimension: Dimension?,
  @JsonProperty("padding") padding: DoubleArray?,
  @JsonProperty("margin") margin: DoubleArray?,
  @JsonProperty("backgroundColor") backgroundColor: String?,
  @JsonProperty("gravity") gravity: String?,
  @JsonProperty("border") border: Border?
) : BaseInput(
  label = label,
  disabled = disabled,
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
   * Resolved once in the initializer; because _visibility is a var, assigning it later leaves this
   * value unchanged.
   */
  @field:JsonIgnore
  val visibility = _visibility ?: defVisibility
  /**
   * Falls back to 5 stars when numberOfStar is absent from the JSON.
   */
  @field:JsonIgnore
  val numberOfStar = _numberOfStar ?: defNumberOfStar
  /**
   * Falls back to a step of 1.0 when none is given.
   */
  @field:JsonIgnore
  val step = _step ?: defStep
  /**
   * Default value is 0.0
   */
  @field:JsonIgnore
  val selectedValue = _selectedValue ?: defSelectedValue

  /**
   * Falls back to a scale of 1.0 when none is given.
   */
  @field:JsonIgnore
  val scale = _scale ?: defScale

  /**
   * Feeds the resolved values back in as the raw arguments, so the copy holds explicit values. For
   * example, a source with _numberOfStar null gives a clone whose _numberOfStar is 5. The base
   * fields are taken from the BaseInput clone rather than from this object.
   */
  override fun clone(): RatingField {
    val newBaseInput = super.clone()
    return RatingField(
      _visibility = visibility,
      setValue = setValue,
      _numberOfStar = numberOfStar,
      _step = step,
      _selectedValue = selectedValue,
      _scale = scale,
      emptyStarIconUrl = emptyStarIconUrl,
      halfStarIconUrl = halfStarIconUrl,
      fullStarIconUrl = fullStarIconUrl,
      label = newBaseInput.label,
      disabled = newBaseInput.disabled,
      id = newBaseInput.id,
      type = newBaseInput.type,
      version = newBaseInput.version,
      events = newBaseInput.events,
      dimension = newBaseInput.dimension,
      padding = newBaseInput.padding,
      margin = newBaseInput.margin,
      backgroundColor = newBaseInput.backgroundColor,
      gravity = newBaseInput.gravity,
      border = newBaseInput.border

    )
  }

  /**
   * Compares the resolved values, not the raw ones, so a field built with _step null equals one
   * built with _step 1.0. The base fields must match too.
   */
  override fun equals(other: Any?): Boolean {
    if (other !is RatingField) return false
    if (other.visibility != visibility ||
      other.setValue != setValue ||
      other.numberOfStar != numberOfStar ||
      other.step != step ||
      other.selectedValue != selectedValue ||
      other.scale != scale ||
      other.emptyStarIconUrl != emptyStarIconUrl ||
      other.halfStarIconUrl != halfStarIconUrl ||
      other.fullStarIconUrl != fullStarIconUrl ||
      !super<BaseInput>.equals(other)
    ) return false
    return true
  }

  /**
   * Hashes the same resolved values that equals compares, so equal fields hash alike. A null
   * setValue or a null icon URL adds 0.
   */
  override fun hashCode(): Int {
    var result = super.hashCode()
    result = 31 * result + visibility.hashCode()
    result = 31 * result + (setValue?.hashCode() ?: 0)
    result = 31 * result + numberOfStar
    result = 31 * result + step.hashCode()
    result = 31 * result + selectedValue.hashCode()
    result = 31 * result + scale.hashCode()
    result = 31 * result + (emptyStarIconUrl?.hashCode() ?: 0)
    result = 31 * result + (halfStarIconUrl?.hashCode() ?: 0)
    result = 31 * result + (fullStarIconUrl?.hashCode() ?: 0)
    return result
  }
}

// Defaults used when the optional values are missing.
private const val defVisibility = true
/**
 * Fallback values read only by the resolved fields above; changing one changes every rating that
 * omits that key.
 */
private const val defNumberOfStar = 5
private val defStep = 1.0
private const val defSelectedValue = 0.0
private const val defScale = 1.0
