package com.garnelor.jallelor.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Represents a toggle field widget within a user interface.
 *
 * @constructor Creates a ToggleField object.
 * @param _visibility Indicates whether the toggle field is visible in the UI.
 * @param setValue The value to be set on the toggle field.
 * @param _defaultValue The default value of the toggle field.
 * @param imagePosition The position of the image associated with the toggle field.
 * @param widthType The width type of the toggle field.
 * @param label The label associated with the toggle field.
 * @param disabled Indicates whether the toggle field is disabled.
 * @param id The unique identifier of the toggle field.
 * @param type The type or category of the toggle field.
 * @param version The version of the toggle field.
 * @param events The events associated with the toggle field.
 * @param dimension The dimension or size of the toggle field.
 * @param padding The padding around the toggle field.
 * @param margin The margin around the toggle field.
 * @param backgroundColor The background color of the toggle field.
 * @param gravity The gravity of the toggle field.
 * @param border The border of the toggle field.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class ToggleField @JsonCreator constructor(
    @JsonProperty("visibility")
    var _visibility: Boolean? = null,
    @JsonProperty("setValue")
    override var setValue: Boolean?,
    @JsonProperty("defaultValue")
    override val _defaultValue: Boolean? = null,
    @JsonProperty("imagePosition")
    override val imagePosition: String?,
    @JsonProperty("widthType")
    override val widthType: String?,
    @JsonProperty("label")
    override val label: LabelField?,
    @JsonProperty("disabled")
    override val disabled: Boolean = false,
    @JsonProperty("id")
    override var id: String,
    @JsonProperty("type")
    override val type: String,
    @JsonProperty("version")
    override val version: Int,
    @JsonProperty("events")
    override val events: List<Event>?,
    @JsonProperty("dimension")
    override var dimension: Dimension?,
    @JsonProperty("padding")
    override val padding: DoubleArray?,
    @JsonProperty("margin")
    override val margin: DoubleArray?,
    @JsonProperty("backgroundColor")
    override val backgroundColor: String?,
    @JsonProperty("gravity")
    override val gravity: String?,
    @JsonProperty("border")
    override val border: Border?,
) : BaseSelectInput(
    _defaultValue = _defaultValue,
    imagePosition = imagePosition,
    widthType = widthType,
    setValue = setValue,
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
    // Resolved once at construction: a null or missing visibility becomes true. Later writes to
    // the var _visibility do not change this value.
    @JsonIgnore
    val visibility: Boolean = _visibility ?: true

    // A null or missing defaultValue resolves to false; BaseSelectInput receives the raw nullable
    // value.
    @JsonIgnore
    override val defaultValue: Boolean = _defaultValue ?: false

    /**
     * Creates a clone of the current ToggleField instance.
     *
     * @return A new ToggleField instance with the same properties as the original.
     */
    override fun clone(): ToggleField {
        // Passes the resolved visibility and defaultValue into the nullable slots, so the clone
        // holds true or false where the source may hold null. Its resolved values stay the same.
        // All other fields come from the BaseSelectInput clone.
        return super.clone().let {
            ToggleField(
                visibility,
                it.setValue,
                it.defaultValue,
                it.imagePosition,
                it.widthType,
                it.label,
                it.disabled,
                it.id,
                it.type,
                it.version,
                it.events,
                it.dimension,
                it.padding,
                it.margin,
                it.backgroundColor,
                it.gravity,
                it.border,
            )
        }
    }

    // Explicit equals and hashCode in a data class stop Kotlin generating them, so equality is the
    // resolved visibility plus BaseSelectInput's comparison. The raw _visibility and _defaultValue
    // are never compared directly; null and true visibility count as equal.
    override fun equals(other: Any?): Boolean {
        return if (other is ToggleField) {
            this.visibility == other.visibility && super.equals(other)
        } else {
            false
        }
    }

    // Adds the resolved visibility to the base hash, matching equals; a null or true visibility
    // hash alike.
    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + visibility.hashCode()
        return result
    }
}
