/*
 * Holds one JSON screen response that Jackson reads through the annotated constructor; every part
 * is nullable, so a partial payload still builds.
 */
package com.garnelor.jallelor.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Keys not declared here are skipped rather than failing the read.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class JalleLorResponse @JsonCreator constructor(
    @JsonProperty("actionBar")
    val actionBar: ActionBar?,
    @JsonProperty("content")
    val content: BaseContent?,
    @JsonProperty("events")
    val events: List<Event>?,
    @JsonProperty("footer")
    val footer: BaseFooter?,
    @JsonProperty("header")
    val header: BaseHeader?,
    @JsonProperty("floatingActionButton")
    val floatingActionButton: FloatingActionButton?,
    @JsonProperty("softInputMode")
    val softInputMode: String? = null,
    @JsonProperty("placeholders")
    val placeholders: List<LinearLayoutField>?
)
