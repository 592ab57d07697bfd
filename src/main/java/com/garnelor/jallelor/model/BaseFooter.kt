/*
 * Models a footer that Jackson reads from JSON. The "type" value picks FooterBar or FooterPanel,
 * and any other or missing name falls back to BaseFooter while still passing that name into type.
 * Unknown JSON properties are ignored. clone deep-copies the nested objects. equals and hashCode
 * use the same seven display fields and leave out id, type, version and asyncLoading.
 */
package com.garnelor.jallelor.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.annotation.JsonSubTypes
import com.fasterxml.jackson.annotation.JsonTypeInfo

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonTypeInfo(
    use = JsonTypeInfo.Id.NAME,
    include = JsonTypeInfo.As.PROPERTY,
    property = "type",
    defaultImpl = BaseFooter::class,
    visible = true
)
@JsonSubTypes(
    JsonSubTypes.Type(FooterBar::class, name = "footer:bar"),
    JsonSubTypes.Type(FooterPanel::class, name = "footer:panel")
)
open class BaseFooter @JsonCreator constructor(
    @JsonProperty("id") val id: String,
    @JsonProperty("type") val type: String,
    @JsonProperty("version") val version: Int,
    @JsonProperty("events") val events: List<Event>?,
    @JsonProperty("rows") var rows: List<Row>,
    @JsonProperty("topBarShadowColor") val topBarShadowColor: String?,
    @JsonProperty("topBarShadowHeight") val topBarShadowHeight: Double?,
    @JsonProperty("topBarCornerRadius") open val topBarCornerRadius: Int?,
    @JsonProperty("backgroundColor") val backgroundColor: String?,
    @JsonProperty("asyncLoading") val asyncLoading: AsyncLoading?,
    @JsonProperty("scrollToTop") private val scrollToTopValue: Boolean? = null,
) {
    /**
     * Resolved once at construction: JSON without "scrollToTop" gives true, while "scrollToTop":
     * false gives false.
     */
    @JsonIgnore
    val scrollToTop: Boolean = scrollToTopValue ?: true

    /**
     * Hands the resolved scrollToTop back in, so the copy always holds a non-null value equal to
     * this one. events, rows and asyncLoading are cloned element by element; strings and numbers
     * are reused as they are.
     */
    open fun clone(): BaseFooter {
        return BaseFooter(
            id = this.id,
            type = this.type,
            version = this.version,
            events = events?.map { it.clone() },
            rows = rows.map { it.clone() },
            topBarShadowColor = this.topBarShadowColor,
            topBarShadowHeight = this.topBarShadowHeight,
            topBarCornerRadius = this.topBarCornerRadius,
            backgroundColor = backgroundColor,
            asyncLoading = asyncLoading?.clone(),
            scrollToTopValue = scrollToTop
        )
    }

    /**
     * Footers that differ only in id, type, version or asyncLoading compare equal. Lists match
     * element by element.
     */
    open override fun equals(other: Any?): Boolean {
        return (
                other is BaseFooter
                        && this.events == other.events
                        && this.rows == other.rows
                        && this.topBarShadowColor == other.topBarShadowColor
                        && this.topBarShadowHeight == other.topBarShadowHeight
                        && this.topBarCornerRadius == other.topBarCornerRadius
                        && this.backgroundColor == other.backgroundColor
                        && this.scrollToTop == other.scrollToTop
                )
    }

    /**
     * Uses exactly the fields that equals checks, so equal footers hash alike. A null field adds
     * 0, and a null events list also gives 0 through Kotlin's nullable hashCode.
     */
    override fun hashCode(): Int {
        var result = events.hashCode()
        result = 31 * result + rows.hashCode()
        result = 31 * result + (topBarShadowColor?.hashCode() ?: 0)
        result = 31 * result + (topBarShadowHeight?.hashCode() ?: 0)
        result = 31 * result + (topBarCornerRadius?.hashCode() ?: 0)
        result = 31 * result + (backgroundColor?.hashCode() ?: 0)
        result = 31 * result + scrollToTop.hashCode()
        return result
    }
}
