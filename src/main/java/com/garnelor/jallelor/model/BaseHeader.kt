/*
 * Models a header that Jackson deserializes from JSON. A "type" of "header:bar" maps to HeaderBar,
 * and every other name maps to BaseHeader itself; unknown JSON properties are ignored. Base holds
 * id, type and version, and the header adds events, rows and bottom-bar styling. clone takes the
 * identity fields through Base's clone, while equals and hashCode look only at the header's own
 * fields.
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
    defaultImpl = BaseHeader::class,
    visible = true
)
@JsonSubTypes(
    JsonSubTypes.Type(HeaderBar::class, name = "header:bar"),
)

/**
 * Because visible is true, the raw type string reaches the type parameter even when BaseHeader is
 * the fallback, so an unrecognised name such as "header:custom" is kept.
 */
open class BaseHeader @JsonCreator constructor(
    @JsonProperty("id") id: String,
    @JsonProperty("type") type: String,
    @JsonProperty("version") version: Int,
    @JsonProperty("events") val events: List<Event>?,
    @JsonProperty("rows") var rows: List<Row>,
    @JsonProperty("bottomBarShadowColor") val bottomBarShadowColor: String?,
    @JsonProperty("bottomBarShadowHeight") val bottomBarShadowHeight: Double?,
    @JsonProperty("bottomBarBorderColor") val bottomBarBorderColor: String?,
    @JsonProperty("bottomBarBorderWidth") val bottomBarBorderWidth: Double?,
    @JsonProperty("bottomBarCornerRadius") open val bottomBarCornerRadius: Double?,
    @JsonProperty("backgroundColor") val backgroundColor: String?,
) : Base(id, type, version) {

    /**
     * id, type and version come from the object that Base's clone returns rather than from this,
     * so whatever Base does there carries into the copy. events and rows are cloned per element,
     * and the styling values are passed on unchanged.
     */
    override fun clone(): BaseHeader {
        val base = super.clone()
        return BaseHeader(
            id = base.id,
            type = base.type,
            version = base.version,
            events = events?.map { it.clone() },
            rows = rows.map { it.clone() },
            bottomBarShadowColor = this.bottomBarShadowColor,
            bottomBarShadowHeight = this.bottomBarShadowHeight,
            bottomBarBorderColor = this.bottomBarBorderColor,
            bottomBarBorderWidth = this.bottomBarBorderWidth,
            bottomBarCornerRadius = this.bottomBarCornerRadius,
            backgroundColor = this.backgroundColor,
        )
    }

    /**
     * id, type and version are not compared, so two headers with different ids but identical
     * events, rows and styling are equal.
     */
    open override fun equals(other: Any?): Boolean {
        return (
                other is BaseHeader
                        && this.events == other.events
                        && this.rows == other.rows
                        && this.bottomBarShadowColor == other.bottomBarShadowColor
                        && this.bottomBarShadowHeight == other.bottomBarShadowHeight
                        && this.bottomBarBorderColor == other.bottomBarBorderColor
                        && this.bottomBarBorderWidth == other.bottomBarBorderWidth
                        && this.bottomBarCornerRadius == other.bottomBarCornerRadius
                        && this.backgroundColor == other.backgroundColor
                )
    }

    /**
     * Follows equals field for field in the same order, with each null field adding 0, so equal
     * headers hash alike.
     */
    override fun hashCode(): Int {
        var result = events.hashCode()
        result = 31 * result + rows.hashCode()
        result = 31 * result + (bottomBarShadowColor?.hashCode() ?: 0)
        result = 31 * result + (bottomBarShadowHeight?.hashCode() ?: 0)
        result = 31 * result + (bottomBarBorderColor?.hashCode() ?: 0)
        result = 31 * result + (bottomBarBorderWidth?.hashCode() ?: 0)
        result = 31 * result + (bottomBarCornerRadius?.hashCode() ?: 0)
        result = 31 * result + (backgroundColor?.hashCode() ?: 0)
        return result
    }
}
