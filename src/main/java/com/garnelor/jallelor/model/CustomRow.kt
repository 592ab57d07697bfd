/*
 * Models a row with a subType and an open map of values, read from JSON by Jackson with unknown
 * properties ignored, passing its shared row properties to Row. A missing visibility resolves to
 * true. clone copies the values map with nested copies, and equals and hashCode combine the
 * superclass result with subType and values.
 */
package com.garnelor.jallelor.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class CustomRow @JsonCreator constructor(
    @JsonProperty("subType")
    val subType: String,

    @JsonProperty("values")
    val values: HashMap<String, Any>,

    @JsonProperty("id")
    id: String,

    @JsonProperty("type")
    type: String,

    @JsonProperty("version")
    version: Int,

    @JsonProperty("events")
    events: List<Event>,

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

    @JsonProperty("visibility")
    _visibility: Boolean? = null,

    ) : Row(id, type, version, events, dimension, padding, margin, backgroundColor, gravity, border, _visibility) {

    // Rows without an explicit visibility are visible
    @JsonIgnore
    override val visibility: Boolean = _visibility ?: true

    override fun clone(): CustomRow {
        // Base properties come from this copy; null events become an empty list because the
        // constructor needs a non-null one, and the resolved visibility is passed, so a row read
        // without visibility is cloned with an explicit true.
        val clone = super.clone()
        // Nested CustomRow values are cloned, List and Map elements go through deepCopy, other
        // values keep their reference, and a fresh HashMap holds the result.
        return CustomRow(
            subType,
            HashMap(values.mapValues { (_, value) ->
                when (value) {
                    is CustomRow -> value.clone()
                    is List<*> -> value.map { it?.deepCopy() }
                    is Map<*, *> -> value.mapValues { (_, v) -> v?.deepCopy() }
                    else -> value
                }
            }),
            clone.id,
            clone.type,
            clone.version,
            clone.events ?: emptyList<Event>(),
            clone.dimension,
            clone.padding,
            clone.margin,
            clone.backgroundColor,
            clone.gravity,
            clone.border,
            visibility
        )
    }

    override fun equals(other: Any?): Boolean {
        return if (other is CustomRow) {
            other.subType == subType &&
                    other.values == values &&
                    super.equals(other)
        } else {
            false
        }
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + subType.hashCode()
        result = 31 * result + values.hashCode()
        return result
    }
}
