/*
 * Holds the reply to an input validation, adding an input mode and a message text to the shared
 * fields.
 */
package com.garnelor.jallelor.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Shares the screenName, inputId and timestamp names with JalleLorValidateInputBody.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class JalleLorValidateInputResponse @JsonCreator
/**
 * Every value defaults to an empty string, and data class equality compares all five fields, so
 * two replies built without arguments are equal.
 */
constructor(
    @JsonProperty("screenName") val screenName: String = "",
    @JsonProperty("inputId") val inputId: String = "",
    @JsonProperty("inputMode") val inputMode: String = "",
    @JsonProperty("messageText") val messageText: String = "",
    @JsonProperty("timestamp") val timestamp: String = ""
)
