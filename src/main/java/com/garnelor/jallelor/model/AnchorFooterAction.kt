/*
 * Models an anchor-footer action whose one extra setting, scrollToTop, is read from JSON as a
 * nullable value. It is then resolved into a non-null Boolean that defaults to true, and copying
 * and comparison use only the resolved value.
 */
package com.garnelor.jallelor.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class AnchorFooterAction

@JsonCreator
constructor(
    @JsonProperty(value = "scrollToTop")
    val _scrollToTop: Boolean? = null,

    @JsonProperty(value = "id")
    id: String,

    @JsonProperty(value = "type")
    type: String,

    @JsonProperty(value = "version")
    version: Int,

    @JsonProperty(value = "nextAction")
    nextAction: Action?,
) : Action(id, type, version, nextAction) {

    @field:JsonIgnore
    val scrollToTop: Boolean = _scrollToTop ?: true

    override fun clone(): AnchorFooterAction {
        // The copy receives the resolved value, so its raw _scrollToTop is never null.
        val action = super.clone()
        return AnchorFooterAction(
            scrollToTop,
            action.id,
            action.type,
            action.version,
            action.nextAction
        )
    }

    override fun equals(other: Any?): Boolean = other is AnchorFooterAction &&
            scrollToTop == other.scrollToTop &&
            super.equals(other)

    override fun hashCode(): Int = 31 * super.hashCode() + scrollToTop.hashCode()

    companion object {
        const val typeValue = "action:anchor-footer"
    }
}
