/*
 * Models a content block that holds a list of rows and a pull-to-refresh flag, read by Jackson on
 * top of the shared BaseContent properties; equality and hashing combine the rows, the flag and
 * the base comparison.
 */
package com.garnelor.jallelor.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
open class RowContent @JsonCreator constructor(
    @JsonProperty("id") id: String,
    @JsonProperty("type") type: String,
    @JsonProperty("version") version: Int,
    @JsonProperty("events") events: List<Event>?,
    @JsonProperty("dimension") dimension: Dimension?,
    @JsonProperty("padding") padding: DoubleArray?,
    @JsonProperty("margin") margin: DoubleArray?,
    @JsonProperty("backgroundColor") backgroundColor: String?,
    @JsonProperty("gravity") gravity: String?,
    @JsonProperty("border") border: Border?,
    @JsonProperty("rows") val rows: List<Row>,
    @JsonProperty("pullToRefresh") private val _pullToRefresh: Boolean? = null,
) : BaseContent(id, type, version, events, dimension, padding, margin, backgroundColor, gravity, border) {
    /**
     * A missing or null "pullToRefresh" both become false, so two contents that differ only in
     * null versus false compare equal and hash alike.
     */
    @JsonIgnore
    val pullToRefresh = _pullToRefresh ?: false

    override fun equals(other: Any?): Boolean {
        if (other is RowContent) {
            return this.rows == other.rows && this.pullToRefresh == other.pullToRefresh &&
                    super.equals(other)
        }
        return false
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + rows.hashCode()
        result = 31 * result + pullToRefresh.hashCode()
        return result
    }
}
