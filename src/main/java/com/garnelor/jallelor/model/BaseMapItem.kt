/*
 * Models an item placed on a map. Jackson maps its "type" name to MapMarker, MapPolyline,
 * MapPolygon or MapFloatingButton, and to BaseMapItem for any other name. Besides what Base holds,
 * it keeps only an optional list of events.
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
    defaultImpl = BaseMapItem::class,
    visible = true
)
@JsonSubTypes(
    JsonSubTypes.Type(MapMarker::class, name = "map-item:marker"),
    JsonSubTypes.Type(MapPolyline::class, name = "map-item:polyline"),
    JsonSubTypes.Type(MapPolygon::class, name = "map-item:polygon"),
    JsonSubTypes.Type(MapFloatingButton::class, name = "map-item:floating-button")
)
open class BaseMapItem @JsonCreator constructor(
    @JsonProperty("id") id: String,
    @JsonProperty("type") type: String,
    @JsonProperty("version") version: Int,
    @JsonProperty("events") val events : List<Event>?,
    
) : Base(id, type, version) {
    /**
     * Clones events per element and takes id, type and version from Base's clone.
     */
    override fun clone(): BaseMapItem {
        val base = super.clone()
        return BaseMapItem(
            id = base.id,
            type = base.type,
            version = base.version,
            events = events?.map { it.clone() }
            )
    }

    /**
     * Only events are compared, so items with different ids or types but equal event lists are
     * equal. Two items whose events are both null are also equal.
     */
    override fun equals(other: Any?): Boolean {
        return other is BaseMapItem && events == other.events
    }

    /**
     * A null events list hashes to 0, which matches equals treating two null lists as equal.
     */
    override fun hashCode(): Int {
        return events?.hashCode() ?: 0
    }
}
