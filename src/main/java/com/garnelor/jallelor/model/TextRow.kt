package com.garnelor.jallelor.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * @description Texts consist of a label and a description in a row
 *
 * @constructor
 * Creates a TextRow object.
 *
 * @param description Represents the description label field of the row, which may contain additional information regarding the row's content.
 * @param _visibility Indicates whether the row is visible or not. Defaults to `true`.
 * @param id The unique identifier for the row.
 * @param type The type of the row.
 * @param version The version of the row.
 * @param events A list of events associated with the row.
 * @param dimension An optional dimension object that dictates the layout of the row.
 * @param padding An optional array of padding values.
 * @param margin An optional array of margin values.
 * @param backgroundColor The background color of the row.
 * @param gravity The gravity of the row.
 * @param border The border of the row, if any.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class TextRow @JsonCreator constructor(
    @JsonProperty("description") val description: LabelField,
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
    id,
    type,
    version,
    events,
    dimension,
    padding,
    margin,
    backgroundColor,
    gravity,
    border,
    _visibility
) {
    /**
     * Null or missing visibility resolves to true. Row still receives the raw nullable value,
     * while reads of visibility through Row get this resolved one.
     */
    @JsonIgnore
    override val visibility: Boolean = _visibility ?: true

    /**
     * Creates a deep copy of this TextRow object.
     *
     * @return A new instance of TextRow that is a clone of this object.
     */
    override fun clone(): TextRow {
        // The base clone supplies the Row fields; description is cloned here because Row knows
        // nothing of it. events falls back to an empty list because this constructor rejects null.
        // The resolved visibility is passed, so a clone never carries a null visibility.
        return super.clone().let {
            TextRow(
                description = description.clone(),
                id = it.id,
                type = it.type,
                version = it.version,
                events = it.events ?: listOf(),
                dimension = it.dimension,
                padding = it.padding,
                margin = it.margin,
                backgroundColor = it.backgroundColor,
                gravity = it.gravity,
                border = it.border,
                _visibility = visibility,
            )
        }
    }

    /**
     * Equal only to another TextRow with an equal description and equal Row fields; a plain Row
     * with the same base fields is not equal.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is TextRow) {
            this.description == other.description && super.equals(other)
        } else {
            false
        }
    }

    /**
     * Extends the Row hash with description, matching the fields equals compares.
     */
    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + description.hashCode()
        return result
    }
}
