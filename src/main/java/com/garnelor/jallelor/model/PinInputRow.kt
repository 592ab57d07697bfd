/*
 * Models a row holding a pin-code label, an optional call-to-action button and a pin length, built
 * by Jackson from JSON with unknown keys ignored. Missing length, gravity and visibility resolve
 * to defaults at construction. equals and hashCode compare the resolved pin length, and clone
 * passes it back in; each then defers to Row for the shared layout fields.
 */
package com.garnelor.jallelor.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class PinInputRow @JsonCreator constructor(
    @JsonProperty("callToActionButton") val callToActionButton: ButtonField?,
    @JsonProperty("pinCode") val pinCode: LabelField,
    @JsonProperty("pinLength") val _pinLength: Int? = null,
    @JsonProperty("id") id: String,
    @JsonProperty("type") type: String,
    @JsonProperty("version") version: Int,
    @JsonProperty("events") events: List<Event>?,
    @JsonProperty("dimension") dimension: Dimension?,
    @JsonProperty("padding") padding: DoubleArray?,
    @JsonProperty("margin") margin: DoubleArray?,
    @JsonProperty("backgroundColor") backgroundColor: String?,
    @JsonProperty("gravity") _gravity: String? = null,
    @JsonProperty("border") border: Border?,
    @JsonProperty("visibility") _visibility: Boolean? = null
) : Row(
    id,
    type,
    version,
    events,
    dimension,
    padding,
    margin,
    backgroundColor,
    _gravity,
    border,
    _visibility
) {
    // Falls back to a six-digit pin when no length is given
    @JsonIgnore
    val pinLength: Int = _pinLength ?: 6

    /**
     * Defaults to "center" when the JSON has no gravity; being a var, it can still be reassigned
     * after construction.
     */
    @JsonIgnore
    override var gravity: String? = _gravity ?: "center"

    /**
     * Defaults to visible when the JSON omits visibility.
     */
    @JsonIgnore
    override val visibility: Boolean = _visibility ?: true

    override fun clone(): PinInputRow {
        val builderFrame = super.clone()
        // The button and pin label are deep-copied through their own clone, and the base-row
        // fields come from the Row copy made above. The resolved pinLength is passed back as
        // _pinLength, so copying a row built without a length gives a copy with an explicit 6.
        return PinInputRow(callToActionButton?.clone(), pinCode.clone(), pinLength, builderFrame.id, builderFrame.type, builderFrame.version,
            builderFrame.events, builderFrame.dimension, builderFrame.padding, builderFrame.margin, builderFrame.backgroundColor, builderFrame.gravity, builderFrame.border, builderFrame.visibility
        )
    }

    override fun equals(other: Any?): Boolean {
        // Uses the resolved pinLength, so a row with no length in its JSON equals one with an
        // explicit 6.
        return other is PinInputRow && other.callToActionButton == callToActionButton && other.pinCode == pinCode && other.pinLength == pinLength && super.equals(
            other
        )
    }

    override fun hashCode(): Int {
        // Folds the base hash with the three fields, multiplying by 31 at each step; a null button
        // adds 0, in line with the null-safe comparison in equals.
        return 31 * (31 * (31 * super.hashCode() + (callToActionButton?.hashCode() ?: 0)) + pinCode.hashCode()) + pinLength.hashCode()
    }
}
