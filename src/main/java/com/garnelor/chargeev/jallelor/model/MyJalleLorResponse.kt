package com.garnelor.chargeev.jallelor.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.garnelor.jallelor.model.ActionBar
import com.garnelor.jallelor.model.BaseContent
import com.garnelor.jallelor.model.BaseFooter
import com.garnelor.jallelor.model.BaseHeader
import com.garnelor.jallelor.model.Event
import com.garnelor.jallelor.model.JalleLorResponse
import com.garnelor.jallelor.model.LinearLayoutField

/**
 * Unknown JSON fields are ignored. softInputMode and placeholders default to null when the
 * constructor is called without them.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class MyJalleLorResponse @JsonCreator constructor(
    @JsonProperty("actionBar") val actionBar: ActionBar?,
    @JsonProperty("content") val content: BaseContent?,
    @JsonProperty("events") val events: List<Event>?,
    @JsonProperty("footer") val footer: BaseFooter?,
    @JsonProperty("header") val header: BaseHeader?,
    @JsonProperty("floatingActionButton") val floatingActionButton: MyFloatingActionButton?,
    @JsonProperty("softInputMode") val softInputMode: String? = null,
    @JsonProperty("placeholders") val _placeholders: List<LinearLayoutField>? = null,
) {

    /**
     *  The API may return a null list, so the nullable property is kept for deserialization
     *  and this one exposes an empty list in place of null.
     */
    @JsonIgnore
    val placeholders: List<LinearLayoutField> = _placeholders ?: emptyList()

    /**
     * Builds a new JalleLorResponse on every read. It passes the non-null placeholders
     * list, so the base response never gets null placeholders.
     */
    val baseResponse
        get() = JalleLorResponse(
            actionBar = actionBar,
            content = content,
            events = events,
            footer = footer,
            header = header,
            floatingActionButton = floatingActionButton,
            softInputMode = softInputMode,
            placeholders = placeholders
        )
}
