/*
 * Holds a position, an orientation and a list of ButtonField items, read by Jackson on top of
 * BaseMapItem's id, type, version and events. clone rebuilds the object from BaseMapItem's copy
 * and clones every button. equals and hashCode use the same fields, with id checked explicitly
 * alongside the superclass comparison.
 */
package com.garnelor.jallelor.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class MapFloatingButton @JsonCreator constructor(
    @JsonProperty("id") id: String,
    @JsonProperty("type") type: String,
    @JsonProperty("version") version: Int,
    @JsonProperty("events") events: List<Event>?,
    @JsonProperty("position") val position: String?,
    @JsonProperty("orientation") val orientation: String?,
    @JsonProperty("buttons") var buttons: List<ButtonField>?,
) : BaseMapItem(id, type, version, events) {

    override fun clone(): MapFloatingButton {
        val item = super.clone()
        return MapFloatingButton(
            id = item.id,
            type = item.type,
            version = item.version,
            events = item.events,
            position = position,
            orientation = orientation,
            buttons = buttons?.map {
                // Each button is replaced by the result of its own clone, collected into a new
                // list. A null list stays null, and the cast throws ClassCastException if clone
                // returns anything other than a ButtonField.
                it.clone() as ButtonField
            }
        )
    }

    override fun equals(other: Any?): Boolean {
        return if (other is MapFloatingButton) {
            (
                    other.position == position
                            && other.orientation == orientation
                            && other.id == id
                            && other.buttons == buttons
                            && super.equals(other)
                    )
        } else
            false
    }

    /**
     * This follows equals field for field, so equal buttons hash alike. A null position,
     * orientation or buttons list adds 0.
     */
    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + (position?.hashCode() ?: 0)
        result = 31 * result + (orientation?.hashCode() ?: 0)
        result = 31 * result + id.hashCode()
        result = 31 * result + (buttons?.hashCode() ?: 0)
        return result
    }
}
