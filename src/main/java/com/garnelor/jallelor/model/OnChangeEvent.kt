/*
 * Event for a value change that adds an optional debounce and a movedByUser flag to the common
 * Event fields. Both extra fields stay null when JSON omits them. Equals and hashCode compare them
 * along with the base fields.
 */
package com.garnelor.jallelor.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class OnChangeEvent @JsonCreator constructor(
    @JsonProperty("id") id: String,
    @JsonProperty("debounce") val debounce: Long?,
    @JsonProperty("movedByUser") val movedByUser: Boolean?,
    @JsonProperty("type") type: String,
    @JsonProperty("version") version: Int,
    @JsonProperty("action") action: Action,
    @JsonProperty("hapticFeedback") hapticFeedback: HapticFeedback? = null
) : Event(id = id, type = type, version = version, action = action, hapticFeedback = hapticFeedback) {


    override fun equals(other: Any?): Boolean {
        if (other !is OnChangeEvent) return false

        // Compares this class's own fields before handing off to Event's equality.
        return other.debounce == debounce
                && other.movedByUser == movedByUser
                && super.equals(other)
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + (debounce?.hashCode() ?: 0)
        result = 31 * result + (movedByUser?.hashCode() ?: 0)
        return result
    }

    override fun clone(): OnChangeEvent {
        return super.clone().let {
            // Base fields come from the Event clone, while debounce and movedByUser are taken from
            // this instance; both are immutable values.
            OnChangeEvent(it.id, debounce, movedByUser, it.type, it.version, it.action, it.hapticFeedback)
        }
    }
}
