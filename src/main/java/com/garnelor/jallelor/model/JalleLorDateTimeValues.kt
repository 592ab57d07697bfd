/*
 * Holds a date and a minute-resolution time as five mutable integers read from JSON. clone builds
 * a new instance with the same numbers, so later edits to either copy stay independent.
 */
package com.garnelor.jallelor.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class JalleLorDateTimeValues @JsonCreator constructor(
    @JsonProperty("yearValue") var yearValue: Int,
    @JsonProperty("monthValue") var monthValue: Int,
    @JsonProperty("dayValue") var dayValue: Int,
    @JsonProperty("hourValue") var hourValue: Int,
    @JsonProperty("minuteValue") var minuteValue: Int
) {
    fun clone(): JalleLorDateTimeValues {
        return JalleLorDateTimeValues(
            this.yearValue, this.monthValue, this.dayValue, this.hourValue, this.minuteValue
        );
    }
}
