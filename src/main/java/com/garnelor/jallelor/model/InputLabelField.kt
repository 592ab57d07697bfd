/*
 * Models an input field that Jackson builds from JSON. It adds a required inputLabel and a
 * visibility flag to the label, disabled state and layout properties it passes up to BaseInput.
 * Visibility defaults to true when absent. Clone, equality and hashing combine these two additions
 * with the base class's results, and toString serializes the whole object with Gson rather than
 * Jackson.
 */
package com.garnelor.jallelor.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.google.gson.Gson

@JsonIgnoreProperties(ignoreUnknown = true)
class InputLabelField @JsonCreator constructor(
    @JsonProperty("visibility") var _visibility: Boolean? = null,
    @JsonProperty("inputLabel") val inputLabel: LabelField,
    // BaseInput
    @JsonProperty("label") label: LabelField?,
    @JsonProperty("disabled") disabled: Boolean = false,
    // BaseField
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
    label,
    disabled,
    // BaseField
    id,
    type,
    version,
    events,
    dimension,
    padding,
    margin,
    backgroundColor,
    gravity,
    border
) {

    /**
     * Resolved once from _visibility at construction, so later writes to _visibility do not change
     * it.
     */
    @JsonIgnore
    val visibility = _visibility ?: true

    /**
     * Takes the shared fields from the base clone and clones inputLabel. It passes the resolved
     * visibility, so the copy's _visibility is never null.
     */
    override fun clone(): InputLabelField {
        val common = super.clone()
        return InputLabelField(
            this.visibility,
            this.inputLabel.clone(),
            common.label,
            common.disabled,
            common.id,
            common.type,
            common.version,
            common.events,
            common.dimension,
            common.padding,
            common.margin,
            common.backgroundColor,
            common.gravity,
            common.border
        )
    }

    override fun equals(other: Any?): Boolean {
        return other is InputLabelField &&
            other.visibility == this.visibility &&
            other.inputLabel == this.inputLabel &&
            super.equals(other)
    }

    /**
     * Adds visibility and inputLabel to the base hash, matching the fields equals checks, so equal
     * objects hash equally.
     */
    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + visibility.hashCode()
        result = 31 * result + inputLabel.hashCode()
        return result
    }

    override fun toString(): String {
        return Gson().toJson(this)
    }
}
