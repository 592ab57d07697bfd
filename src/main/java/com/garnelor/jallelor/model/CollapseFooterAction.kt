/*
 * Describes a collapse-footer action read from JSON. It adds a scrollToTop flag, which is true
 * when missing or null, to the common Action fields. clone, equals and hashCode each extend the
 * Action versions with that flag.
 */
package com.garnelor.jallelor.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class CollapseFooterAction @JsonCreator constructor(
    @JsonProperty("scrollToTop") val _scrollToTop: Boolean? = null,
    @JsonProperty("id") id: String,
    @JsonProperty("type") type: String,
    @JsonProperty("version") version: Int,
    @JsonProperty("nextAction") nextAction: Action?
) : Action(id, type, version, nextAction) {
    /**
     * Resolved default: an absent or null "scrollToTop" gives true.
     */
    @JsonIgnore
    val scrollToTop = _scrollToTop ?: true

    /**
     * Passes the resolved flag as _scrollToTop, so the copy's raw value is never null.
     */
    override fun clone(): CollapseFooterAction {
        val action = super.clone()
        return CollapseFooterAction(
            scrollToTop,
            action.id,
            action.type,
            action.version,
            action.nextAction
        )
    }

    override fun equals(other: Any?): Boolean =
        other is CollapseFooterAction &&
                scrollToTop == other.scrollToTop &&
                super.equals(other)

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + scrollToTop.hashCode()
        return result
    }

    companion object {
        /**
         * Type string for this action; this class does not check the type argument against it.
         */
        const val typeValue = "action:collapse-footer"
    }
}
