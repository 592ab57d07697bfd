/*
 * Serves as the deserialization root for content containers. It chooses rows, map or tabs content
 * by the JSON type string and falls back to BaseContent itself for any other value. The
 * constructor only collects layout and styling properties and passes them unchanged to Field.
 */
package com.garnelor.jallelor.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.annotation.JsonSubTypes
import com.fasterxml.jackson.annotation.JsonTypeInfo

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonTypeInfo(
    use = JsonTypeInfo.Id.NAME,
    include = JsonTypeInfo.As.PROPERTY,
    property = "type",
    visible = true,
    defaultImpl = BaseContent::class
)
/**
 * These mappings apply when JSON is read as BaseContent; for example, type "content:map" produces
 * MapContent, and "content:grid" would produce a plain BaseContent.
 */
@JsonSubTypes(
    JsonSubTypes.Type(value = RowContent::class, name = "content:rows"),
    JsonSubTypes.Type(value = MapContent::class, name = "content:map"),
    JsonSubTypes.Type(value = TabContent::class, name = "content:tabs")
)
open class BaseContent

/**
 * Events, dimension, padding, margin, colour, gravity and border may all be null in JSON and are
 * forwarded as they are.
 */
@JsonCreator
constructor(
    @JsonProperty("id")
    id: String,
    @JsonProperty("type")
    type: String,
    @JsonProperty("version")
    version: Int,
    @JsonProperty("events")
    events: List<Event>?,
    @JsonProperty("dimension")
    dimension: Dimension?,
    @JsonProperty("padding")
    padding: DoubleArray?,
    @JsonProperty("margin")
    margin: DoubleArray?,
    @JsonProperty("backgroundColor")
    backgroundColor: String?,
    @JsonProperty("gravity")
    gravity: String?,
    @JsonProperty("border")
    border: Border?,
) : Field(
    id,
    type,
    version,
    events,
    dimension,
    padding,
    margin,
    backgroundColor,
    gravity,
    border
)
