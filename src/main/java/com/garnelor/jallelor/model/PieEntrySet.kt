/*
 * Holds the list of pie slices together with slice spacing, selection shift, percentage mode and
 * the label and value fonts. Jackson supplies the nullable underscore parameters. Each public
 * property resolves one of them to a default. clone, equals and hashCode use the resolved values
 * and the entries.
 */
package com.garnelor.jallelor.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
open class PieEntrySet @JsonCreator constructor(
    @JsonProperty("entries") val entries: List<PieEntry>,
    @JsonProperty("sliceSpace") val _sliceSpace: Double? = null,
    @JsonProperty("selectionShift") val _selectionShift: Double? = null,
    @JsonProperty("usePercentValues") val _usePercentValues: Boolean? = null,
    @JsonProperty("labelFont") val _labelFont: ChartFont? = null,
    @JsonProperty("valueFont") val _valueFont: ChartFont? = null
) {
    /**
     * A missing sliceSpace means 0.0, selectionShift 12.0, usePercentValues false, and each font a
     * ChartFont built with no arguments.
     */
    @JsonIgnore
    val sliceSpace: Double = _sliceSpace ?: 0.0

    @JsonIgnore
    val selectionShift: Double = _selectionShift ?: 12.0

    @JsonIgnore
    val usePercentValues: Boolean = _usePercentValues ?: false

    @JsonIgnore
    val labelFont: ChartFont = _labelFont ?: ChartFont()

    @JsonIgnore
    val valueFont: ChartFont = _valueFont ?: ChartFont()

    fun clone(): PieEntrySet {
        // Deep copy: every entry and both fonts are cloned into new instances, so the copy shares
        // no entry or font object with this set.
        return PieEntrySet(
            entries.map { it.clone() },
            sliceSpace,
            selectionShift,
            usePercentValues,
            labelFont.clone(),
            valueFont.clone()
        )
    }

    override fun equals(other: Any?): Boolean {
        if (other is PieEntrySet) {
            // List equality depends on order, so the same slices in a different order make the
            // sets unequal.
            return other.entries == this.entries &&
                    other.sliceSpace == this.sliceSpace &&
                    other.selectionShift == this.selectionShift &&
                    other.usePercentValues == this.usePercentValues &&
                    other.labelFont == this.labelFont &&
                    other.valueFont == this.valueFont
        }
        return false
    }

    override fun hashCode(): Int {
        var result = entries.hashCode()
        result = 31 * result + sliceSpace.hashCode()
        result = 31 * result + selectionShift.hashCode()
        result = 31 * result + usePercentValues.hashCode()
        result = 31 * result + labelFont.hashCode()
        result = 31 * result + valueFont.hashCode()
        return result
    }
}
