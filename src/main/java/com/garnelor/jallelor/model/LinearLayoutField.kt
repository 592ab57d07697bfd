package com.garnelor.jallelor.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * @param orientation Orientation of the layout
 * @param items Views contained in the layout
 * @param id Id of field
 * @param type Type of field
 * @param version Version number for parsing data into Layout
 * @param dimension Size of the layout
 * @param padding Attach gap between outer and inner contents
 * @param margin Outside gap of the layout
 * @param backgroundColor Background color of the layout
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class LinearLayoutField @JsonCreator constructor(
    @JsonProperty("orientation") val orientation: String,
    @JsonProperty("items") val items: List<BaseView>,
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
     * Base fields come from super.clone(). Each child view is cloned through BaseView.clone, so
     * the copy shares no item instances with the original.
     */
    override fun clone(): LinearLayoutField {
        return super.clone().let {
            LinearLayoutField(
                    orientation = orientation,
                    items = items.map { it.clone() },
                    id = it.id,
                    type = it.type,
                    version = it.version,
                    events = it.events,
                    dimension = it.dimension,
                    padding = it.padding,
                    margin = it.margin,
                    backgroundColor = it.backgroundColor,
                    gravity = it.gravity,
                    border = it.border
            )
        }
    }

    /**
     * items must match in order and element by element, plus orientation and all base fields.
     */
    override fun equals(other: Any?): Boolean {
        if (other is LinearLayoutField) {
            if (other.orientation == orientation && other.items == items && super.equals(other)) {
                return true
            }
        }

        return false
    }

    /**
     * Base hash first, then orientation and the order-sensitive items hash. These are the same
     * parts that equals checks.
     */
    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + orientation.hashCode()
        result = 31 * result + items.hashCode()
        return result
    }
}
