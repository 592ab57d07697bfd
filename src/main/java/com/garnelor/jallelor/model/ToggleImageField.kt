/*
 * Models a toggle drawn from two images, one for the selected state and one for the unselected
 * state, on top of the shared Field properties. Jackson builds it through the annotated
 * constructor, passes the common properties straight to Field and ignores unknown JSON keys.
 * clone, equals and hashCode each cover the two images and the start state, then defer to Field
 * for the rest.
 */
package com.garnelor.jallelor.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class ToggleImageField @JsonCreator constructor(
    @JsonProperty("selectedImage") val selectedImage: ImageField,
    @JsonProperty("unselectedImage") val unselectedImage: ImageField,
    @JsonProperty("defaultValue") private val _defaultValue: Boolean? = null,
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
) : Field(id, type, version, events, dimension, padding, margin, backgroundColor, gravity, border) {

    /**
     * Resolved start state: a missing or null defaultValue in the JSON becomes false, so this
     * property is never null.
     */
    @JsonIgnore
    val defaultValue: Boolean = _defaultValue ?: false

    /**
     * Both images are cloned. The resolved defaultValue is passed, so the copy's raw value is set
     * even when the source's raw value was null.
     */
    public override fun clone(): ToggleImageField {
        // Base field values are taken from the superclass copy
        val field = super.clone()
        return ToggleImageField(
            selectedImage.clone(),
            unselectedImage.clone(),
            defaultValue,
            field.id,
            field.type,
            field.version,
            field.events,
            field.dimension,
            field.padding,
            field.margin,
            field.backgroundColor,
            field.gravity,
            field.border
        )
    }

    override fun equals(other: Any?): Boolean {
        return other is ToggleImageField &&
                selectedImage == other.selectedImage &&
                unselectedImage == other.unselectedImage &&
                defaultValue == other.defaultValue &&
                super.equals(other)
    }

    /**
     * Folds the same three values that equals compares into Field's hash, so equal toggles hash
     * alike as long as Field's hash follows its equals.
     */
    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + selectedImage.hashCode()
        result = 31 * result + unselectedImage.hashCode()
        result = 31 * result + defaultValue.hashCode()
        return result
    }
}
