/*
 * Describes an info window read from JSON as an optional layout plus two flags. JSON nulls in the
 * flags become defaults once at construction, and the resolved flags then drive cloning, equality
 * and hashing.
 */
package com.garnelor.jallelor.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class InfoWindow @JsonCreator constructor(
    @JsonProperty("layout") var layout: LinearLayoutField? = null,
    @JsonProperty("showArrow") private var _showArrow: Boolean? = null,
    @JsonProperty("defaultShow") private var _defaultShow: Boolean? = null
) {

    /**
     * A missing showArrow means true; later writes to this property do not reach _showArrow.
     */
    @JsonIgnore
    var showArrow = _showArrow ?: true
    /**
     * A missing defaultShow means false.
     */
    @JsonIgnore
    var defaultShow = _defaultShow ?: false

    /** A tap on the info window runs its layout's click event. */
    @get:JsonIgnore
    val event: OnClickEvent? get() = layout?.events?.filterIsInstance<OnClickEvent>()?.firstOrNull()

    /**
     * Passes the resolved flags, so a clone never carries nulls; the layout is cloned when
     * present.
     */
    fun clone(): InfoWindow {
        return InfoWindow(layout?.clone(), showArrow, defaultShow)
    }

    override fun equals(other: Any?): Boolean {
        return other is InfoWindow &&
                other.layout == this.layout &&
                other.showArrow == this.showArrow &&
                other.defaultShow == this.defaultShow
    }

    override fun hashCode(): Int {
        var result = layout?.hashCode() ?: 0
        result = 31 * result + showArrow.hashCode()
        result = 31 * result + defaultShow.hashCode()
        return result
    }
}
