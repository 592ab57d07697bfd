/*
 * Describes a map marker that Jackson builds from JSON through the annotated constructor, adding
 * title, position, info window, icon and cluster settings to the fields passed up to BaseMapItem.
 * Unknown JSON keys are skipped, and the optional actionCluster and animation inputs are resolved
 * once into non-null properties. clone, equals and hashCode each work on those resolved values
 * together with the superclass, so all three must be updated together when a field is added.
 */
package com.garnelor.jallelor.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The older flat icon fields (iconUrl, dimension, rotationDegrees and the rest) are still read,
 * stored, cloned and compared alongside the newer icon and selectedIcon objects, and nothing in
 * this class merges one set into the other.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class MapMarker @JsonCreator constructor(
    @JsonProperty("id") id: String,
    @JsonProperty("type") type: String,
    @JsonProperty("version") version: Int,
    @JsonProperty("events") events: List<Event>?,

    @JsonProperty("title") val title: String,

    @JsonProperty("position") val position: LatLng,

    @JsonProperty("infoWindow") val infoWindow: InfoWindow?,

    @JsonProperty("centerMapOnClicked") val centerMapOnClicked: Boolean,

    @Deprecated("Use 'zIndex' in 'icon' or 'selectedIcon' (class MarkerIcon) instead.")
    @JsonProperty("zIndex") val zIndex: Int,

    @Deprecated("Use 'rotationDegrees' in 'icon' or 'selectedIcon' (class MarkerIcon) instead.")
    @JsonProperty("rotationDegrees") val rotationDegrees: Double?,
    @Deprecated("Use 'groundAnchor' in 'icon' or 'selectedIcon' (class MarkerIcon) instead.")
    @JsonProperty("groundAnchor") val groundAnchor: List<Double>?,
    @Deprecated("Use 'url' in 'icon' (class MarkerIcon) instead.")
    @JsonProperty("iconUrl") val iconUrl: String?,
    @Deprecated("Use 'dimension' in 'icon' (class MarkerIcon) instead.")
    @JsonProperty("dimension") val dimension: Dimension?,
    @Deprecated("Use 'url' in 'selectedIcon' (class MarkerIcon) instead.")
    @JsonProperty("selectedIconUrl") val selectedIconUrl: String?,
    @Deprecated("Use 'dimension' in 'selectedIcon' (class MarkerIcon) instead.")
    @JsonProperty("selectedDimension") val selectedDimension: Dimension?,

    @JsonProperty("icon") val icon: MarkerIcon?,
    @JsonProperty("selectedIcon") val selectedIcon: MarkerIcon?,

    @JsonProperty("actionCluster") private val _actionCluster: Boolean? = null,

    @JsonProperty("animation") private val _animation: MarkerAnimation? = null,

    @JsonProperty("clusterValue") val clusterValue: Int?
) : BaseMapItem(id, type, version, events) {

    /** Cluster action flag. Default is false. */
    @JsonIgnore
    val actionCluster = _actionCluster ?: false

    /** Animation for the marker */
    @JsonIgnore
    val animation = _animation ?: MarkerAnimation()

    // Builds a new marker from the id, type, version and events of the superclass copy. Nested
    // objects are copied through their own clone and groundAnchor is rebuilt as a new list with
    // toList, while strings and numbers are passed as they are. The resolved actionCluster and
    // animation go into the private constructor slots, so a clone's raw inputs are never null even
    // when the source's were.
    override fun clone(): MapMarker {
        val base = super.clone()

        return MapMarker(
            base.id, base.type, base.version, base.events,
            title,
            position.clone(),
            infoWindow?.clone(),

            centerMapOnClicked,

            zIndex,

            rotationDegrees,
            groundAnchor?.toList(),
            iconUrl,
            dimension?.clone(),
            selectedIconUrl,
            selectedDimension?.clone(),

            icon?.clone(),
            selectedIcon?.clone(),

            actionCluster,

            animation.clone(),

            clusterValue
        )
    }

    // Because the resolved actionCluster is compared, a marker whose JSON omitted actionCluster
    // equals one that sent false, provided every other property and the superclass check match.
    override fun equals(other: Any?): Boolean {
        if (other !is MapMarker)
            return false

        return other.id == this.id &&
                other.title == this.title &&
                other.position == this.position &&
                other.infoWindow == this.infoWindow &&
                other.centerMapOnClicked == this.centerMapOnClicked &&
                other.zIndex == this.zIndex &&
                other.rotationDegrees == this.rotationDegrees &&
                other.groundAnchor == this.groundAnchor &&
                other.iconUrl == this.iconUrl &&
                other.dimension == this.dimension &&
                other.selectedIconUrl == this.selectedIconUrl &&
                other.selectedDimension == this.selectedDimension &&
                other.icon == this.icon &&
                other.selectedIcon == this.selectedIcon &&
                other.actionCluster == this.actionCluster &&
                other.animation == this.animation &&
                other.clusterValue == this.clusterValue &&
                super.equals(other)
    }

    // Folds the superclass hash and then each marker property into a running total, multiplying by
    // 31 before each addition, counting null as 0 and letting Int overflow wrap. For example, a
    // superclass hash of 1 and a title hash of 2 give 1*31+2 = 33, which is multiplied by 31
    // before the position hash is added.
    override fun hashCode(): Int {
        return super.hashCode().times(31).plus(title.hashCode()).times(31)
            .plus(position.hashCode()).times(31)
            .plus(infoWindow?.hashCode() ?: 0).times(31)
            .plus(centerMapOnClicked.hashCode()).times(31)
            .plus(zIndex).times(31)
            .plus(rotationDegrees?.hashCode() ?: 0).times(31)
            .plus(groundAnchor?.hashCode() ?: 0).times(31)
            .plus(iconUrl?.hashCode() ?: 0).times(31)
            .plus(dimension?.hashCode() ?: 0).times(31)
            .plus(selectedIconUrl?.hashCode() ?: 0).times(31)
            .plus(selectedDimension?.hashCode() ?: 0).times(31)
            .plus(icon?.hashCode() ?: 0).times(31)
            .plus(selectedIcon?.hashCode() ?: 0).times(31)
            .plus(actionCluster.hashCode()).times(31)
            .plus(animation.hashCode()).times(31)
            .plus(clusterValue?.hashCode() ?: 0)
    }

}
