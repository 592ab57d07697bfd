/*
 * Models a Row that carries one optional nested DividerField under the "divider" key, drawn as an
 * underline-like element. The base Row receives the raw nullable backgroundColor, gravity and
 * visibility, while this class overrides those properties with defaults. clone, equals and
 * hashCode add the divider on top of the inherited Row behaviour.
 */
package com.garnelor.jallelor.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * For under line like UI
 *
 * example:
 * ```
 *  {
 *      "id": "test:5847",
 *      "type": "divider:row",
 *      "version": 1,
 *      "dimension": {
 *          "width": "fill",
 *          "height": "wrap"
 *      },
 *      "divider": {
 *          "id": "test:5845",
 *          "type": "divider:field",
 *          "version": 1,
 *          "dimension": {
 *              "width": "wrap",
 *              "height": 3
 *          },
 *          "backgroundColor": "#CCCCCC"
 *      }
 *  }
 * ```
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class DividerRow @JsonCreator constructor(
        @JsonProperty("divider")val divider: DividerField?,
        @JsonProperty("id") id: String,
        @JsonProperty("type") type: String,
        @JsonProperty("version") version: Int,
        @JsonProperty("events") events: List<Event>?,
        @JsonProperty("dimension") dimension: Dimension?,
        @JsonProperty("padding") padding: DoubleArray?,
        @JsonProperty("margin") margin: DoubleArray?,
        @JsonProperty("backgroundColor") _backgroundColor: String? = null,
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
        _backgroundColor,
        _gravity,
        border,
        _visibility
) {
    /**
     * A missing backgroundColor resolves to "#00000000" here, even though the Row constructor was
     * given null.
     */
    @JsonIgnore
    override var backgroundColor: String? = _backgroundColor ?: "#00000000"
    /**
     * A missing gravity resolves to "center".
     */
    @JsonIgnore
    override var gravity: String? = _gravity ?: "center"
    @JsonIgnore
    override val visibility: Boolean = _visibility ?: true

    /**
     * The divider is cloned on its own, and a null events list becomes an empty list. Gravity and
     * visibility come from this object, so the copy gets the resolved values, for example true
     * when visibility was absent from the JSON.
     */
    override fun clone(): DividerRow {
        val row  = super.clone()
        return DividerRow(
                divider?.clone(),
                row.id,
                row.type,
                row.version,
                row.events ?: listOf(),
                row.dimension,
                row.padding,
                row.margin,
                row.backgroundColor,
                gravity,
                row.border,
                visibility
        )
    }

    override fun equals(other: Any?): Boolean {
        return (other is DividerRow &&
                other.divider == divider &&
                super.equals(other))
    }

    override fun hashCode(): Int {
        // Kotlin's hashCode on a null divider returns 0, so a row without a divider hashes as
        // super.hashCode() * 31.
        return super.hashCode() * 31 + divider.hashCode()
    }
}
