/*
 * Reads a submit result from JSON; success and message are both nullable, so an absent success is
 * neither true nor false.
 */
package com.garnelor.jallelor.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class JalleLorSubmitErrorResponse @JsonCreator constructor(
    @JsonProperty("success")
    val success: Boolean?,
    @JsonProperty("message")
    val message: String?
)
