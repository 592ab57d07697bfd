/*
 * Pairs a required icon button with an optional badge. clone copies both deeply, and equals and
 * hashCode compare both, so a null badge matches only another null badge.
 */
package com.garnelor.jallelor.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class ActionBarButton @JsonCreator constructor(
    @JsonProperty("icon")
    val icon: ButtonField,

    @JsonProperty("badge")
    val badge: Badge?
) {
    fun clone(): ActionBarButton {
        return ActionBarButton(icon.clone(), badge?.clone())
    }

    override fun equals(other: Any?): Boolean {
        return other is ActionBarButton &&
                icon == other.icon &&
                badge == other.badge
    }

    override fun hashCode(): Int {
        var result = icon.hashCode()
        // A null badge adds 0.
        result = 31 * result + (badge?.hashCode() ?: 0)
        return result
    }
}
