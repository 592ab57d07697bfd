/*
 * Describes a footer bar with its own height, built from JSON by Jackson on top of BaseFooter.
 * clone takes the base fields from the copy BaseFooter.clone returns and adds the resolved height
 * and corner radius. equals and hashCode extend the base versions with height.
 */
package com.garnelor.jallelor.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class FooterBar @JsonCreator constructor(
    @JsonProperty("id") id: String,
    @JsonProperty("type") type: String,
    @JsonProperty("version") version: Int,
    @JsonProperty("events") events: List<Event>?,
    @JsonProperty("rows") rows: List<Row>,
    @JsonProperty("topBarShadowColor") topBarShadowColor: String?,
    @JsonProperty("topBarShadowHeight") topBarShadowHeight: Double?,
    @JsonProperty("topBarCornerRadius") _topBarCornerRadius: Int? = null,
    @JsonProperty("backgroundColor") backgroundColor: String?,
    @JsonProperty("asyncLoading") asyncLoading: AsyncLoading?,
    @JsonProperty("height") private val _height: Double? = null

) : BaseFooter(
    id,
    type,
    version,
    events,
    rows,
    topBarShadowColor,
    topBarShadowHeight,
    _topBarCornerRadius,
    backgroundColor,
    asyncLoading
) {

    /**
     * A missing height resolves to 0.0, and clone, equals and hashCode all use this resolved
     * value.
     */
    @JsonIgnore
    val height: Double = _height ?: 0.0

    /**
     * Overrides the base corner radius with a default of 0 when the JSON gives none. clone passes
     * this resolved value, not the one on the base copy.
     */
    override val topBarCornerRadius: Int = _topBarCornerRadius ?: 0

    public override fun clone(): FooterBar {
        return super.clone().let { footer ->
            FooterBar(
                footer.id,
                footer.type,
                footer.version,
                footer.events,
                footer.rows,
                footer.topBarShadowColor,
                footer.topBarShadowHeight,
                topBarCornerRadius,
                footer.backgroundColor,
                footer.asyncLoading,
                height
            )
        }
    }

    /**
     * The type and height are checked first, so a mismatch returns false before the base
     * comparison runs.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is FooterBar)
            return false
        if (other.height != height)
            return false
        return super.equals(other)
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + height.hashCode()
        return result
    }
}
