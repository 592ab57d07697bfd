/*
 * Models a countdown label read from JSON. It adds an expiry time, an optional expiry in
 * milliseconds, an update interval, text for when the countdown completes, and optional string and
 * time formats. The shared text and layout values go to LabelField. clone, equals and hashCode
 * each start from the LabelField version and then add the countdown values.
 */
package com.garnelor.jallelor.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * expiredTime, interval and completedText are declared non-null, while expiredInMillisSec and both
 * formats may be null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class CountdownLabelField @JsonCreator constructor(
    @JsonProperty("expiredTime") val expiredTime: Long,
    @JsonProperty("expiredInMillisSec") val expiredInMillisSec: Long?,
    @JsonProperty("interval") val interval: Long,
    @JsonProperty("text") text: Text,
    @JsonProperty("completedText") val completedText: Text,
    @JsonProperty("stringFormat") val stringFormat: String?,
    @JsonProperty("timeFormat") val timeFormat: String?,
    @JsonProperty("htmlEnabled") htmlEnabled: Boolean,
    @JsonProperty("id") id: String,
    @JsonProperty("type") type: String,
    @JsonProperty("version") version: Int,
    @JsonProperty("events") events: List<Event>?,
    @JsonProperty("dimension") dimension: Dimension?,
    @JsonProperty("padding") padding: DoubleArray?,
    @JsonProperty("margin") margin: DoubleArray?,
    @JsonProperty("backgroundColor") backgroundColor: String?,
    @JsonProperty("gravity") gravity: String?,
    @JsonProperty("border") border: Border?
) : LabelField(
    text,
    htmlEnabled,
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
) {
    /**
     * completedText is cloned, and the label text and layout values come from the base clone. The
     * numbers and format strings are passed as they are.
     */
    override fun clone(): CountdownLabelField {
        val field = super.clone()
        return CountdownLabelField(
            expiredTime,
            expiredInMillisSec,
            interval,
            field.text,
            completedText.clone(),
            stringFormat,
            timeFormat,
            htmlEnabled,
            field.id,
            field.type,
            field.version,
            field.events,
            field.dimension,
            field.padding,
            field.margin,
            field.backgroundColor,
            field.gravity,
            field.border
        )
    }

    // Instances compare equal when the base fields and the countdown fields match.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Requires the exact same class, unlike an is check. A LabelField or any subclass of this
        // class is therefore never equal to this instance.
        if (javaClass != other?.javaClass) return false
        // Base fields are compared first, so a mismatch there returns before the countdown fields
        // are read.
        if (!super.equals(other)) return false
        // Safe after the class check; it smart-casts other so its countdown fields can be read.
        other as CountdownLabelField
        return expiredTime == other.expiredTime &&
            expiredInMillisSec == other.expiredInMillisSec &&
            interval == other.interval &&
            completedText == other.completedText &&
            stringFormat == other.stringFormat &&
            timeFormat == other.timeFormat
    }

    /**
     * Extends the base hash with the countdown fields. Null optional fields contribute 0. Equal
     * instances produce equal hashes, as the same fields are compared in equals.
     */
    override fun hashCode(): Int {
        var result = super.hashCode()
        // Long hashes fold the upper and lower 32 bits together, so an expiredTime of 1
        // contributes 1.
        result = 31 * result + expiredTime.hashCode()
        result = 31 * result + (expiredInMillisSec?.hashCode() ?: 0)
        result = 31 * result + interval.hashCode()
        result = 31 * result + completedText.hashCode()
        result = 31 * result + (stringFormat?.hashCode() ?: 0)
        result = 31 * result + (timeFormat?.hashCode() ?: 0)
        return result
    }
}
