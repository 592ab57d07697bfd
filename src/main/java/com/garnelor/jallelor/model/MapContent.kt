/*
 * Holds map settings read from JSON: display toggles, gesture permissions, bound and zoom, plus
 * lists of markers, polylines, polygons and floating buttons and a cluster setting. The common
 * content values are handed to BaseContent. Every setting stays nullable, so an absent key is told
 * apart from false; the exception is animate, which becomes false once at construction. equals and
 * hashCode cover the same set of fields and delegate the inherited ones to BaseContent, so two
 * instances that compare equal also hash alike.
 */
package com.garnelor.jallelor.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
open class MapContent @JsonCreator constructor(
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
    @JsonProperty("showCurrentLocation") val showCurrentLocation: Boolean?,
    @JsonProperty("showCurrentLocationButton") val showCurrentLocationButton: Boolean?,
    @JsonProperty("showCompassButton") val showCompassButton: Boolean?,
    @JsonProperty("showTraffic") val showTraffic: Boolean?,
    @JsonProperty("allowZoom") val allowZoom: Boolean?,
    @JsonProperty("allowPinch") val allowPinch: Boolean?,
    @JsonProperty("allowRotate") val allowRotate: Boolean?,
    @JsonProperty("allowScroll") val allowScroll: Boolean?,
    @JsonProperty("allowTilt") val allowTilt: Boolean?,
    @JsonProperty("bound") val bound: Bound?,
    @JsonProperty("zoom") val zoom: Zoom?,
    @JsonProperty("animate") private val _animate: Boolean?,
    @JsonProperty("markers") val markers: List<MapMarker>?,
    @JsonProperty("polylines") val polylines: List<MapPolyline>?,
    @JsonProperty("polygons") val polygons: List<MapPolygon>?,
    @JsonProperty("floatingButtons") val floatingButtons: List<MapFloatingButton>?,
    @JsonProperty("cluster") var cluster: Cluster?
) : BaseContent(
    id = id,
    type = type,
    version = version,
    events = events,
    dimension = dimension,
    padding = padding,
    margin = margin,
    backgroundColor = backgroundColor,
    gravity = gravity,
    border = border
) {
    // Normalized copy of the animate flag: null or missing in JSON reads as false. Jackson ignores
    // this getter, so it is not taken for a second property.
    @get:JsonIgnore
    val animate: Boolean = _animate ?: false


    override fun equals(other: Any?): Boolean {
        // Only another MapContent can match. Each nullable flag must agree exactly, so null and
        // false differ, while animate uses its normalized value, so null and false match there.
        // The lists compare element by element in order, through their items' own equals.
        return if (other is MapContent) {
            (this.showCurrentLocation == other.showCurrentLocation
                    && this.showCurrentLocationButton == other.showCurrentLocationButton
                    && this.showCompassButton == other.showCompassButton
                    && this.showTraffic == other.showTraffic
                    && this.allowZoom == other.allowZoom
                    && this.allowPinch == other.allowPinch
                    && this.allowRotate == other.allowRotate
                    && this.allowScroll == other.allowScroll
                    && this.allowTilt == other.allowTilt
                    && this.bound == other.bound
                    && this.zoom == other.zoom
                    && this.animate == other.animate
                    && this.markers == other.markers
                    && this.polylines == other.polylines
                    && this.polygons == other.polygons
                    && this.floatingButtons == other.floatingButtons
                    && this.cluster == other.cluster
                    && super.equals(other))
        } else
            false
    }

    // This is a 31-multiplier fold over the same fields that equals checks, with 0 used for each
    // null. Because cluster is a var, reassigning it changes the result, so an instance should not
    // be reassigned while it sits in a hash set or serves as a map key.
    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + (showCurrentLocation?.hashCode() ?: 0)
        result = 31 * result + (showCurrentLocationButton?.hashCode() ?: 0)
        result = 31 * result + (showCompassButton?.hashCode() ?: 0)
        result = 31 * result + (showTraffic?.hashCode() ?: 0)
        result = 31 * result + (allowZoom?.hashCode() ?: 0)
        result = 31 * result + (allowPinch?.hashCode() ?: 0)
        result = 31 * result + (allowRotate?.hashCode() ?: 0)
        result = 31 * result + (allowScroll?.hashCode() ?: 0)
        result = 31 * result + (allowTilt?.hashCode() ?: 0)
        result = 31 * result + (bound?.hashCode() ?: 0)
        result = 31 * result + (zoom?.hashCode() ?: 0)
        // animate is a non-null Boolean, so it hashes directly: true gives 1231 and false gives
        // 1237 under the Boolean hashCode contract.
        result = 31 * result +  animate .hashCode()
        result = 31 * result + (markers?.hashCode() ?: 0)
        result = 31 * result + (polylines?.hashCode() ?: 0)
        result = 31 * result + (polygons?.hashCode() ?: 0)
        result = 31 * result + (floatingButtons?.hashCode() ?: 0)
        result = 31 * result + (cluster?.hashCode() ?: 0)
        return result
    }
}
