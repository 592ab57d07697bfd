/*
 * Defines the pie chart form field: its entry data, optional centre text, centre hole and legend,
 * plus the common layout and event properties it hands to the Field base constructor. Jackson
 * builds it from JSON and ignores unknown keys. clone, equals and hashCode each combine the
 * pie-specific properties with the base class's own version of the same operation.
 */
package com.garnelor.jallelor.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class PieChartField @JsonCreator constructor(
    @JsonProperty("pieEntrySet") val pieEntrySet: PieEntrySet,
    @JsonProperty("centerText") val centerText: PieChartCenterText?,
    @JsonProperty("centerHole") val centerHole: PieChartCenterHole?,
    @JsonProperty("legend") val legend: ChartLegend?,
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
) : Field(
    id, type, version, events, dimension, padding, margin, backgroundColor, gravity, border
) {

    override fun clone(): PieChartField {
        // The base clone supplies the Field values. Nested objects, the event list and the arrays
        // are then copied here, strings are passed as they are, and null optionals stay null.
        val field = super.clone()
        return PieChartField(
            pieEntrySet.clone(),
            centerText?.clone(),
            centerHole?.clone(),
            legend?.clone(),

            field.id,
            field.type,
            field.version,
            field.events?.map { it.clone() },
            field.dimension?.clone(),
            field.padding?.clone(),
            field.margin?.clone(),
            field.backgroundColor,
            field.gravity,
            field.border?.clone(),
        )
    }

    override fun equals(other: Any?): Boolean {
        if (other is PieChartField) {
            // Pie properties are checked first, so a mismatch there returns before the base
            // comparison runs.
            return other.pieEntrySet == this.pieEntrySet &&
                    other.centerText == this.centerText &&
                    other.centerHole == this.centerHole &&
                    other.legend == this.legend &&
                    super.equals(other)
        }
        return false
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + pieEntrySet.hashCode()
        // The nullable properties use Kotlin's Any?.hashCode, which yields 0 for null, so a
        // missing centre text only multiplies the running result by 31.
        result = 31 * result + centerText.hashCode()
        result = 31 * result + centerHole.hashCode()
        result = 31 * result + legend.hashCode()
        return result
    }

}
