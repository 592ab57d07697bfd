/*
 * Models a menu action read from JSON by Jackson: an optional title and description plus a list of
 * ButtonField items, on top of the base Action fields. clone gives each item its own copy through
 * ButtonField.clone and takes id, type, version and nextAction from the base clone. equals
 * compares the item lists in order, so the same buttons in a different order do not match.
 */
package com.garnelor.jallelor.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class ShowMenuAction @JsonCreator constructor(
    @JsonProperty(value = "title") val title: String?,
    @JsonProperty(value = "description") val description: String?,
    @JsonProperty(value = "items") val items: List<ButtonField>,
    @JsonProperty(value = "id") id: String,
    @JsonProperty(value = "type") type: String,
    @JsonProperty(value = "version") version: Int,
    @JsonProperty(value = "nextAction") nextAction: Action?
) : Action(id, type, version, nextAction) {

    companion object {
        const val typeValue = "action:show-menu"
    }

    /**
     * The declared return type is Action, so a caller that needs ShowMenuAction members from the
     * copy must cast it.
     */
    override fun clone(): Action {
        val clone = super.clone()
        return ShowMenuAction(
            title = title,
            description = description,
            items = items.map { it.clone() },
            id = clone.id,
            type = clone.type,
            version = clone.version,
            nextAction = clone.nextAction,
        )
    }

    override fun equals(other: Any?): Boolean {
        return other is ShowMenuAction &&
                title == other.title &&
                description == other.description &&
                items == other.items &&
                super.equals(other)
    }

    /**
     * items is a non-null List and is hashed directly. The order of items changes the result, as
     * it does for equals.
     */
    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + (description?.hashCode() ?: 0)
        result = 31 * result + items.hashCode()
        return result
    }

}
