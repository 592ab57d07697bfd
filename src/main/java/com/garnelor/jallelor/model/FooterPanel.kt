/*
 * Describes a footer panel with collapsed, optional anchor and expanded heights and an optional
 * header row, built from JSON by Jackson on top of BaseFooter. The panel fields sit beside the
 * base ones. clone rebuilds the panel from the copy BaseFooter.clone returns, while equals and
 * hashCode check and mix the panel fields before deferring to the base.
 */
package com.garnelor.jallelor.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class FooterPanel @JsonCreator constructor(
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
    @JsonProperty("collapseHeight") val collapseHeight: Double,
    @JsonProperty("anchorHeight") val anchorHeight: Double?,
    @JsonProperty("expandHeight") val expandHeight: Double,
    @JsonProperty("headerRow") val headerRow: LinearLayoutRow?,
    @JsonProperty("reloadToggle") private val _reloadToggle: String? = null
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
     * A missing reloadToggle resolves to "auto", and that value is what clone passes on and equals
     * compares.
     */
    @JsonIgnore
    val reloadToggle: String = _reloadToggle ?: "auto"

    override val topBarCornerRadius: Int = _topBarCornerRadius ?: 0

    /**
     * The header row is cloned when present and stays null otherwise, while the heights and the
     * resolved reloadToggle are copied as values.
     */
    public override fun clone(): FooterPanel {
        return super.clone().let { footer ->
            FooterPanel(
                footer.id,
                footer.type,
                footer.version,
                footer.events,
                footer.rows,
                footer.topBarShadowColor,
                footer.topBarShadowHeight,
                footer.topBarCornerRadius,
                footer.backgroundColor,
                footer.asyncLoading,
                collapseHeight,
                anchorHeight,
                expandHeight,
                headerRow?.clone(),
                reloadToggle
            )
        }
    }

    /**
     * headerRow is compared with its own equals, so two panels without a header match on that
     * field, while a panel with a header never matches one without.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is FooterPanel)
            return false
        if (other.collapseHeight != collapseHeight)
            return false
        if (other.anchorHeight != anchorHeight)
            return false
        if (other.expandHeight != expandHeight)
            return false
        if (other.headerRow != headerRow)
            return false
        if (other.reloadToggle != reloadToggle)
            return false
        return super.equals(other)
    }

    /**
     * Starting from the base hash, it folds in the same fields equals checks, in the same order,
     * each step multiplying by 31.
     */
    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + collapseHeight.hashCode()
        // Nullable fields add 0 when null, in line with equals, which treats two nulls as equal.
        result = 31 * result + (anchorHeight?.hashCode() ?: 0)
        result = 31 * result + expandHeight.hashCode()
        result = 31 * result + (headerRow?.hashCode() ?: 0)
        result = 31 * result + reloadToggle.hashCode()
        return result
    }
}
