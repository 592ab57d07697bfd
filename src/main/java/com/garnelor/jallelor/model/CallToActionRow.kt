/*
 * Row holding a single ButtonField, along with the usual row layout attributes and an optional
 * visibility flag that is passed to the Row base. The flag is resolved here to true when it is
 * absent. equals, hashCode and clone build on the base's versions with the button added.
 */
package com.garnelor.jallelor.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class CallToActionRow @JsonCreator constructor(
    @JsonProperty("button") val button: ButtonField,
    @JsonProperty("id") id: String,
    @JsonProperty("type") type: String,
    @JsonProperty("version") version: Int,
    @JsonProperty("events") events: List<Event>,
    @JsonProperty("dimension") dimension: Dimension?,
    @JsonProperty("padding") padding: DoubleArray?,
    @JsonProperty("margin") margin: DoubleArray?,
    @JsonProperty("backgroundColor") backgroundColor: String?,
    @JsonProperty("gravity") gravity: String?,
    @JsonProperty("border") border: Border?,
    @JsonProperty("visibility") _visibility: Boolean? = null
) : Row(
    id, type, version, events, dimension, padding,
    margin, backgroundColor, gravity, border, _visibility
) {

    /**
     * Overrides the base visibility so that a row with no visibility key in its JSON counts as
     * visible. The row is hidden only when the key is explicitly false.
     */
    @JsonIgnore
    override val visibility = _visibility ?: true

    override fun equals(other: Any?): Boolean {
        return (other is CallToActionRow && button == other.button && super.equals(other))
    }

    override fun hashCode(): Int {
        var result: Int = super.hashCode()
        result = 31 * result + button.hashCode()
        return result
    }

    override fun clone(): CallToActionRow {
        // The clone takes its base fields from a Row copy and turns null events into the empty
        // list this constructor needs. It passes the resolved visibility, so the clone's flag is
        // never null.
        val defaultCopy: Row = super.clone()
        return CallToActionRow(
            button.clone(),
            defaultCopy.id,
            defaultCopy.type,
            defaultCopy.version,
            defaultCopy.events ?: emptyList(),
            defaultCopy.dimension,
            defaultCopy.padding,
            defaultCopy.margin,
            defaultCopy.backgroundColor,
            defaultCopy.gravity,
            defaultCopy.border,
            this.visibility
        )
    }
}
