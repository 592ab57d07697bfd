/*
 * Jackson-bound event carrying only id, type, version and action; JSON keys that match none of
 * these parameters are skipped instead of failing deserialization.
 */
package com.garnelor.jallelor.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class OnScreenAppearEvent @JsonCreator constructor(
        @JsonProperty("id") id: String,
        @JsonProperty("type") type: String,
        @JsonProperty("version") version: Int,
        @JsonProperty("action") action: Action)
: Event(id, type, version, action) {

    /**
     * Copies through Event.clone, then rebuilds an OnScreenAppearEvent from those four values so
     * the result keeps the subclass type.
     */
    override fun clone(): OnScreenAppearEvent {
        val onScreenAppearEvent: Event = super.clone()
        return OnScreenAppearEvent(
                onScreenAppearEvent.id,
                onScreenAppearEvent.type,
                onScreenAppearEvent.version,
                onScreenAppearEvent.action)
    }

}
