/*
 * Holds the layout and styling properties shared by every view model, as read from JSON by
 * Jackson, on top of the id, type and version kept by Base. Optional flags arrive as nullable raw
 * values and are resolved once into non-null defaults. clone, equals and hashCode use those
 * resolved values, not the raw ones. clone makes new arrays and a new property map and calls clone
 * on nested objects. equals compares arrays by content to match the content-based hashing.
 */
package com.garnelor.jallelor.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import app.jallelor.ui.FieldViewBinder.paddingEquals

/**
 * Unknown JSON keys are skipped instead of failing deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
open class BaseView @JsonCreator constructor(
    @JsonProperty("id") id: String,
    @JsonProperty("type") type: String,
    @JsonProperty("version") version: Int,
    @JsonProperty("events") open val events: List<Event>?,
    @JsonProperty("dimension") open var dimension: Dimension?,
    @JsonProperty("padding") open val padding: DoubleArray?,
    @JsonProperty("margin") open val margin: DoubleArray?,
    @JsonProperty("backgroundColor") open val backgroundColor: String?,
    @JsonProperty("gravity") open val gravity: String?,
    @JsonProperty("border") open val border: Border?,
    @JsonProperty("backgroundImage") open var backgroundImage: BackgroundImage? = null,
    @JsonProperty("tapAnimation") open val _tapAnimation: Boolean? = null,
    @JsonProperty("tooltip") open val tooltip: Tooltip? = null,
    @JsonProperty("elevation") open val _elevation: Double? = null,
    @JsonProperty("androidProperties") open val androidProperties: HashMap<String, Any>? = null
    ) :
    Base(id, type, version) {

    /**
     * A missing or null tapAnimation in the JSON resolves to false. JsonIgnore keeps this derived
     * value out of Jackson mapping, so only the raw property is read.
     */
    @JsonIgnore
    val tapAnimation: Boolean = _tapAnimation ?: false

    /**
     * Likewise, a missing or null elevation resolves to 0.0.
     */
    @JsonIgnore
    val elevation: Double = _elevation ?: 0.0

    override fun clone(): BaseView {
        // The resolved values are passed in as the raw arguments, so a source whose _tapAnimation
        // is null yields a clone holding false. equals still matches the two, because it compares
        // tapAnimation. androidProperties gets a new HashMap, but the map's values are shared with
        // the source.
        return super.clone().let { clone ->
            BaseView(
                id = clone.id,
                type = clone.type,
                version = clone.version,
                events = events?.map { it.clone() },
                dimension = dimension?.clone(),
                padding = padding?.clone(),
                margin = margin?.clone(),
                backgroundColor = backgroundColor,
                gravity = gravity,
                border = border?.clone(),
                backgroundImage = backgroundImage?.clone(),
                _tapAnimation = tapAnimation,
                tooltip = tooltip?.clone(),
                _elevation = elevation,
                androidProperties = androidProperties?.let { HashMap(it) }
            )
        }
    }

    override fun equals(other: Any?): Boolean {
        if (other is BaseView) {
            // == on DoubleArray compares references, so padding and margin go through
            // paddingEquals instead. id, type and version from Base are not compared here.
            return events == other.events
                    && dimension == other.dimension
                    && paddingEquals(padding, other.padding)
                    && paddingEquals(margin, other.margin)
                    && backgroundColor == other.backgroundColor
                    && gravity == other.gravity
                    && border == other.border
                    && backgroundImage == other.backgroundImage
                    && tapAnimation == other.tapAnimation
                    && tooltip == other.tooltip
                    && elevation == other.elevation
                    && androidProperties == other.androidProperties
        }
        return false
    }

    override fun hashCode(): Int {
        // Arrays are hashed with contentHashCode, so arrays with equal content give the same hash.
        // The fields folded in are the same ones that equals compares.
        var result = events?.hashCode() ?: 0
        result = 31 * result + (dimension?.hashCode() ?: 0)
        result = 31 * result + (padding?.contentHashCode() ?: 0)
        result = 31 * result + (margin?.contentHashCode() ?: 0)
        result = 31 * result + (backgroundColor?.hashCode() ?: 0)
        result = 31 * result + (gravity?.hashCode() ?: 0)
        result = 31 * result + (border?.hashCode() ?: 0)
        result = 31 * result + (backgroundImage?.hashCode() ?: 0)
        result = 31 * result + tapAnimation.hashCode()
        result = 31 * result + (tooltip?.hashCode() ?: 0)
        result = 31 * result + elevation.hashCode()
        result = 31 * result + (androidProperties?.hashCode() ?: 0)
        return result
    }
}
