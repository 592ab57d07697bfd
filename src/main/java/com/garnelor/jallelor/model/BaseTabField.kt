/*
 * Models a tab field that holds an event list on top of the id, type and version kept by Base.
 * Jackson builds it and skips unknown JSON keys instead of failing.
 */
package com.garnelor.jallelor.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
open class BaseTabField @JsonCreator constructor(
    @JsonProperty("events") val events: List<Event>?,
    @JsonProperty("id") id: String,
    @JsonProperty("type") type: String,
    @JsonProperty("version") version: Int
) : Base(id, type, version) {

    override fun clone(): BaseTabField {
        val clone = super.clone()
        // Events are cloned one by one in order, and a null list stays null.
        val cloneEvents = events?.map { it.clone() }
        return BaseTabField(cloneEvents, clone.id, clone.type, clone.version)
    }

    override fun equals(other: Any?): Boolean {
        return (other is BaseTabField
                && this.events == other.events
                && super.equals(other))
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + (events?.hashCode() ?: 0)
        return result
    }
}
