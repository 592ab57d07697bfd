package com.garnelor.jallelor.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Header
 *
 * A Header is an optional component that sits at the top of the screen. It acts as a container for UI components and
 * event handlers.
 *
 *
 * A 'header' is also a type of 'row', with its own `type` value.
 *
 *
 * To learn about the abstract header fields, see [BaseHeader].
 *
 * Fields
 * See [BaseHeader] for shared fields with [Header] like `height`,
 * `events`, `rows`, `backgroundColor`, `bottomBarShadowColor`, `bottomBarShadowHeight`, `bottomBarBorderColor`, and
 * `bottomBarBorderWidth` See related [Event], [Button], [Field]
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class HeaderBar @JsonCreator constructor(
    @JsonProperty("height") private val _height: Double? = null,
    @JsonProperty("id") id: String,
    @JsonProperty("type") type: String,
    @JsonProperty("version") version: Int,
    @JsonProperty("events") events: List<Event>?,
    @JsonProperty("rows") rows: List<Row>,
    @JsonProperty("bottomBarShadowColor") bottomBarShadowColor: String?,
    @JsonProperty("bottomBarShadowHeight") bottomBarShadowHeight: Double?,
    @JsonProperty("bottomBarBorderColor") bottomBarBorderColor: String?,
    @JsonProperty("bottomBarBorderWidth") bottomBarBorderWidth: Double?,
    @JsonProperty("bottomBarCornerRadius") _bottomBarCornerRadius: Double? = null,
    @JsonProperty("backgroundColor") backgroundColor: String?
) : BaseHeader(
    id, type, version, events, rows, bottomBarShadowColor, bottomBarShadowHeight, bottomBarBorderColor,
    bottomBarBorderWidth, _bottomBarCornerRadius, backgroundColor
) {
    /**
     * Height of the header bar; 0.0 when not given.
     */
    @JsonIgnore
    val height: Double = _height ?: 0.0

    /**
     * A missing radius reads as 0.0 here, while BaseHeader still receives the raw nullable value.
     */
    override val bottomBarCornerRadius: Double = _bottomBarCornerRadius ?: 0.0


    /**
     * Passes the resolved height and corner radius, so a source built with nulls gives a clone
     * holding 0.0 for both.
     */
    override fun clone(): HeaderBar {
        val o = super.clone()
        return HeaderBar(
            height, o.id, o.type, o.version, o.events,
            o.rows, o.bottomBarShadowColor, o.bottomBarShadowHeight, o.bottomBarBorderColor,
            o.bottomBarBorderWidth, bottomBarCornerRadius, o.backgroundColor
        )
    }

    override fun equals(other: Any?): Boolean {
        // Rejects null and any header that is not a HeaderBar.
        if (other !is HeaderBar) return false

        // Compares the resolved height, so an absent height and 0.0 match. All other fields are
        // left to super.equals.
        return height == other.height && super.equals(other)

    }

    override fun hashCode(): Int {
        // Unlike the sibling models, height seeds the hash and the base hash is mixed in after it.
        // With height hash h and base hash b, the result is 31*h+b.
        var result = height.hashCode()
        result = 31 * result + super.hashCode()


        return result

    }
}
