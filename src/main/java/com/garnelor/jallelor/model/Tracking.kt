/*
 * Holds an optional screen, event name and parameter map for analytics, read from JSON with
 * unknown keys ignored. clone copies the map shallowly, and equals and hashCode compare all three
 * values by content.
 */
package com.garnelor.jallelor.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
open class Tracking @JsonCreator constructor(
    @JsonProperty("screen") val screen: String? = null,
    @JsonProperty("eventName") val eventName: String? = null,
    @JsonProperty("params") var params: HashMap<String, Any?>? = null
) {

    public fun clone(): Tracking {
        return Tracking(
            screen,
            eventName,
            params?.let { HashMap(it) }
        )
    }

    override fun equals(other: Any?): Boolean {
        return other is Tracking &&
                screen == other.screen &&
                eventName == other.eventName &&
                params == other.params
    }

    /**
     * A Tracking whose three values are all null hashes to 0.
     */
    override fun hashCode(): Int {
        var result = screen?.hashCode() ?: 0
        result = 31 * result + (eventName?.hashCode() ?: 0)
        result = 31 * result + (params?.hashCode() ?: 0)
        return result
    }
}
