/*
 * Carries one input value to be validated, tagged with its screen, input id and timestamp.
 */
package com.garnelor.jallelor.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
open class JalleLorValidateInputBody @JsonCreator
/**
 * Every parameter defaults to an empty string, so Kotlin code can build this class with no
 * arguments.
 */
constructor(
    @param:JsonProperty("screenName") val screenName: String = "",
    @param:JsonProperty("inputId") val inputId: String = "",
    @param:JsonProperty("inputValue") val inputValue: String = "",
    @param:JsonProperty("timestamp") val timestamp: String = "",
)
