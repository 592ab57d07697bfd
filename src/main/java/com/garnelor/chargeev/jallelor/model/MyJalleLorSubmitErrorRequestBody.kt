/*
 * Carries an error's screen, type and message, built from JSON by the annotated constructor and
 * handed unchanged to JalleLorSubmitErrorBody.
 */
package com.garnelor.chargeev.jallelor.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.garnelor.jallelor.model.JalleLorSubmitErrorBody

/**
 * Extra JSON keys are skipped instead of failing deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class MyJalleLorSubmitErrorRequestBody @JsonCreator constructor(
    @JsonProperty("screen") override val screen: String,
    @JsonProperty("type") override val type: String,
    @JsonProperty("message") override val message: String,
) : JalleLorSubmitErrorBody(screen = screen, type = type, message = message)
