/*
 * Represents a close event that Jackson reads from JSON. The constructor passes id, type, version,
 * action and optional haptic feedback unchanged to the Event base class. Copies are made by
 * rebuilding from a base clone.
 */
package com.garnelor.jallelor.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Unknown JSON keys are skipped instead of failing deserialization. Kotlin callers may omit
 * hapticFeedback, which then defaults to null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class OnCloseEvent @JsonCreator constructor(
    @JsonProperty("id") id: String,
    @JsonProperty("type") type: String,
    @JsonProperty("version") version: Int,
    @JsonProperty("action") action: Action,
    @JsonProperty("hapticFeedback") hapticFeedback: HapticFeedback? = null
) : Event(
    id,
    type,
    version,
    action,
    hapticFeedback
){
    /**
     * Builds a new OnCloseEvent from the base clone's fields, so the copy keeps the subclass type.
     */
    public override fun clone(): OnCloseEvent {
        val clone = super.clone()

        return OnCloseEvent(
            clone.id,
            clone.type,
            clone.version,
            clone.action,
            clone.hapticFeedback
        )
    }

}
