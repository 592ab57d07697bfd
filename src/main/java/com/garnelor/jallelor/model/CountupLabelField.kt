/*
 * Describes a label that counts up, read from JSON by Jackson through the annotated constructor,
 * which hands the shared label properties to LabelField and keeps startTime, interval,
 * stringFormat and timeFormat itself. clone rebuilds the object from super.clone() plus those own
 * fields. equals and hashCode both combine the superclass result with the same four fields, so
 * equal objects hash alike.
 */
package com.garnelor.jallelor.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * JSON properties that match no constructor parameter are skipped instead of failing the read.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class CountupLabelField @JsonCreator constructor(
    @JsonProperty("startTime")
    val startTime: Long,

    @JsonProperty("interval")
    val interval: Long,

    @JsonProperty("text")
    text: Text,

    @JsonProperty("stringFormat")
    val stringFormat: String?,

    @JsonProperty("timeFormat")
    val timeFormat: String?,

    @JsonProperty("htmlEnabled")
    htmlEnabled: Boolean,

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
) : LabelField(
    text,
    htmlEnabled,
    id, type,
    version,
    events,
    dimension,
    padding,
    margin,
    backgroundColor,
    gravity,
    border
) {
    override fun clone(): CountupLabelField {
        // Base properties come from this superclass copy, while startTime, interval, the two
        // format strings and htmlEnabled are read from this object and passed as they stand.
        val clone = super.clone()
        return CountupLabelField(
            startTime,
            interval,
            clone.text,
            stringFormat,
            timeFormat,
            htmlEnabled,
            clone.id,
            clone.type,
            clone.version,
            clone.events,
            clone.dimension,
            clone.padding,
            clone.margin,
            clone.backgroundColor,
            clone.gravity,
            clone.border
        )
    }

    override fun equals(other: Any?): Boolean {
        // Identity short-circuits; otherwise two null formats count as equal.
        return this === other || (other is CountupLabelField && super.equals(other) &&
            startTime == other.startTime && interval == other.interval &&
            stringFormat == other.stringFormat && timeFormat == other.timeFormat)
    }

    override fun hashCode(): Int {
        // A null format adds 0, in line with equals treating two nulls as equal.
        return (31 * (31 * super.hashCode() + startTime.hashCode()) + interval.hashCode()).
        let {
            (31 * it + (stringFormat?.hashCode() ?: 0))
        }.
        let {
            (31 * it + (timeFormat?.hashCode() ?: 0))
        }
    }
}
