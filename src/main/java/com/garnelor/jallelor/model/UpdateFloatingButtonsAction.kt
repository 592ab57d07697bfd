/*
 * Describes an action, read from JSON by Jackson, that carries a list of floating buttons and a
 * flag for clearing them, on top of the id, type, version and next action held by Action. The
 * nullable flag from JSON is resolved once into a plain Boolean. clone, equals and hashCode then
 * work on that resolved value.
 */
package com.garnelor.jallelor.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class UpdateFloatingButtonsAction @JsonCreator constructor(
    @JsonProperty("id") id: String,
    @JsonProperty("type") type: String,
    @JsonProperty("version") version: Int,
    @JsonProperty("nextAction") nextAction: Action?,
    @JsonProperty("floatingButtons") val floatingButtons: List<MapFloatingButton>?,
    @JsonProperty("clearFloatingButtons") val _clearFloatingButtons: Boolean? = null
) : Action(id, type, version, nextAction) {

    /**
     * A missing or null clearFloatingButtons entry in the JSON reads as false.
     */
    @JsonIgnore
    val clearFloatingButtons: Boolean = _clearFloatingButtons ?: false

    /**
     * Takes the base fields from Action.clone and copies each button through its own clone, so a
     * null list stays null.
     */
    override fun clone(): UpdateFloatingButtonsAction {
        val action = super.clone()
        return UpdateFloatingButtonsAction(
            action.id,
            action.type,
            action.version,
            action.nextAction,
            floatingButtons?.map { it.clone() },
            clearFloatingButtons
        )
    }

    /**
     * A missing flag and an explicit false compare equal, since both resolve to false.
     */
    override fun equals(other: Any?) =
        other is UpdateFloatingButtonsAction &&
                other.floatingButtons == floatingButtons &&
                other.clearFloatingButtons == clearFloatingButtons &&
                super.equals(other)

    override fun hashCode(): Int {
        var result = super.hashCode()
        // A null list adds 0.
        result = 31 * result + (floatingButtons.hashCode())
        result = 31 * result + (clearFloatingButtons.hashCode())
        return result
    }

    companion object {
        const val typeValue = "action:update-floating-buttons"
    }
}
