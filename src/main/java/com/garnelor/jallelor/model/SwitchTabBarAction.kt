/*
 * Describes an action that switches a tab bar to the tab at selectedIndex, adding that index to
 * the fields Action already holds. Copying, equality and hashing each combine the base Action
 * result with the index.
 */
package com.garnelor.jallelor.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * switch TabBar
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class SwitchTabBarAction @JsonCreator constructor(
    @JsonProperty("id") id: String,
    @JsonProperty("type") type: String,
    @JsonProperty("version") version: Int,
    @JsonProperty("nextAction") nextAction: Action?,
    @JsonProperty("selectedIndex") val selectedIndex: Int,
) : Action(id, type, version, nextAction) {
    companion object {
        const val typeValue = "action:switch-tabbar"
    }

    /**
     * Creates and returns a copy of this object.
     *
     * @return a clone of this instance.
     */
    public override fun clone(): SwitchTabBarAction {
        val obj = super.clone()
        // The base fields come from Action's clone, and the index is an Int, so it is copied by
        // value.
        return SwitchTabBarAction(obj.id, obj.type, obj.version, obj.nextAction, selectedIndex)
    }

    override fun equals(other: Any?): Boolean {
        return other is SwitchTabBarAction &&
                selectedIndex == other.selectedIndex &&
                super.equals(other)
    }

    override fun hashCode(): Int {
        // For example, a base hash of 10 and selectedIndex 2 give 10*31 + 2 = 312.
        return super.hashCode() * 31 + selectedIndex
    }
}
