/*
 * Describes a submit error by screen, type and message, which Jackson reads through the annotated
 * constructor.
 */
package com.garnelor.jallelor.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * All three properties are non-null and open, so subclasses may override them.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
open class JalleLorSubmitErrorBody @JsonCreator constructor(
    @JsonProperty("screen")
    open val screen: String,
    @JsonProperty("type")
    open val type: String,
    @JsonProperty("message")
    open val message: String
)
