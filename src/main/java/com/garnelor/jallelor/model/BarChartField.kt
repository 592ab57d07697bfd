/*
 * A bar chart field model built by Jackson through the annotated constructor: each chart option
 * arrives as a nullable underscore-prefixed parameter, and a matching non-null property fills in a
 * default when the JSON left it out. ChartBarGroup and ChartBarData use the same pattern for
 * groups of bars and for each bar's values, colors and labels, and the ChartBarData getters turn
 * color strings into ints through FieldViewBinder. clone rebuilds the field from the resolved
 * options plus the base Field values returned by super.clone(), duplicating nested objects and
 * arrays. equals and hashCode compare the resolved values, so an omitted option equals one given
 * explicitly with its default.
 */
package com.garnelor.jallelor.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import app.jallelor.ui.FieldViewBinder

/**
 * Unknown JSON keys are skipped instead of failing deserialization, here and on both nested
 * classes.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class BarChartField @JsonCreator constructor(
    @JsonProperty("group") val group: List<ChartBarGroup>?,
    @JsonProperty("legend") val legend: ChartLegend?,
    @JsonProperty("drawValuesEnabled") val _drawValuesEnabled: Boolean? = null,
    @JsonProperty("drawValueAboveBar") val _drawValueAboveBar: Boolean? = null,
    @JsonProperty("extraOffset") val _extraOffset: List<Double>? = null,
    @JsonProperty("xAxis") val _xAxis: ChartXAxis? = null,
    @JsonProperty("yAxis") val _yAxis: ChartYAxis? = null,
    @JsonProperty("orientation") val _orientation: String? = null,
    @JsonProperty("barSpacing") val _barSpacing: Double? = null,
    @JsonProperty("groupSpacing") val _groupSpacing: Double? = null,
    @JsonProperty("dragXEnabled") val _dragXEnabled: Boolean? = null,
    @JsonProperty("dragYEnabled") val _dragYEnabled: Boolean? = null,
    @JsonProperty("scaleXEnabled") val _scaleXEnabled: Boolean? = null,
    @JsonProperty("scaleYEnabled") val _scaleYEnabled: Boolean? = null,
    @JsonProperty("initScaleX") val _initScaleX: Double? = null,
    @JsonProperty("initScaleY") val _initScaleY: Double? = null,
    @JsonProperty("id") id: String,
    @JsonProperty("type") type: String,
    @JsonProperty("version") version: Int,
    @JsonProperty("events") events: List<Event>?,
    @JsonProperty("dimension") dimension: Dimension?,
    @JsonProperty("padding") padding: DoubleArray?,
    @JsonProperty("margin") margin: DoubleArray?,
    @JsonProperty("backgroundColor") backgroundColor: String?,
    @JsonProperty("gravity") gravity: String?,
    @JsonProperty("border") border: Border?
) : Field(id, type, version, events, dimension, padding, margin, backgroundColor, gravity, border) {

    @JsonIgnoreProperties(ignoreUnknown = true)
    data class ChartBarGroup @JsonCreator constructor(
        @JsonProperty("name") val name: String?,
        @JsonProperty("textFont") val _textFont: ChartFont? = null,
        @JsonProperty("data") val data: List<ChartBarData>?
    ) {
        /**
         * Falls back to a new ChartFont when the JSON gave none, so deepClone, equals and hashCode
         * can use it without null checks.
         */
        @field:JsonIgnore
        val textFont: ChartFont = _textFont ?: ChartFont()

        /**
         * One bar: the entries of values, barColors and stackLabels are matched by position, and
         * each missing list resolves to an empty one.
         */
        @JsonIgnoreProperties(ignoreUnknown = true)
        data class ChartBarData @JsonCreator constructor(
            @JsonProperty("values") val _values: List<Double>? = null,
            @JsonProperty("barColors") val _barColors: List<String>? = null,
            @JsonProperty("label") val _label: String? = null,
            @JsonProperty("stackLabels") val _stackLabels: List<String>? = null,
            @JsonProperty("index") var _index: Float? = null
        ) {
            @field:JsonIgnore
            val values: List<Double> = _values ?: emptyList()
            @field:JsonIgnore
            val barColors: List<String> = _barColors ?: emptyList()
            @field:JsonIgnore
            val label: String = _label ?: ""
            @field:JsonIgnore
            val stackLabels: List<String> = _stackLabels ?: emptyList()
            // Resolved once from _index at construction, so later writes to _index do not change
            // it. deepClone does not pass it and equals and hashCode ignore it, so a clone starts
            // at 0.0f and two bars that differ only in index compare equal.
            @field:JsonIgnore
            var index: Float = _index ?: 0.0f
                set(value) { field = value }

            // Uses only the first color string; with an empty barColors list it parses "#000000"
            // instead, both times passing true as the second argument.
            val barColor: Int
                get() = if (barColors.isNotEmpty()) {
                    FieldViewBinder.parseColorWithAlpha(barColors[0], true)
                } else {
                    FieldViewBinder.parseColorWithAlpha("#000000", true)
                }

            // Gives one color per value, not per color string: values [1.0, 2.0, 3.0] with
            // barColors ["#ff0000"] parses "#ff0000" for index 0 and "#000000" for indexes 1 and
            // 2, and colors past values.size are dropped.
            val stackBarColors: List<Int>
                get() = values.mapIndexed { index, _ ->
                    if (index < barColors.size) {
                        FieldViewBinder.parseColorWithAlpha(barColors[index], true)
                    } else {
                        FieldViewBinder.parseColorWithAlpha("#000000", true)
                    }
                }

            // Pads or trims the labels to values.size the same way, using "" where stackLabels
            // runs short: two values with no labels give ["", ""].
            val stackBarLabels: List<String>
                get() = values.mapIndexed { index, _ ->
                    if (index < stackLabels.size) {
                        stackLabels[index]
                    } else {
                        ""
                    }
                }

            // toList makes new lists, so changing the clone's lists cannot reach this bar. Null
            // source lists come back as empty lists, since the resolved values are passed.
            fun deepClone(): ChartBarData {
                return ChartBarData(
                    _values = values.toList(),
                    _barColors = barColors.toList(),
                    _label = label,
                    _stackLabels = stackLabels.toList()
                )
            }

            // Compares the resolved lists, so a bar built with null values equals one built with
            // an empty list.
            override fun equals(other: Any?): Boolean {
                if (other !is ChartBarData) return false
                return values == other.values &&
                       barColors == other.barColors &&
                       label == other.label &&
                       stackLabels == other.stackLabels
            }

            // Hashes the same four properties that equals compares, so equal bars get equal
            // hashes.
            override fun hashCode(): Int {
                var result = values.hashCode()
                result = 31 * result + barColors.hashCode()
                result = 31 * result + label.hashCode()
                result = 31 * result + stackLabels.hashCode()
                return result
            }
        }

        /**
         * The font is cloned and each bar deep-cloned; a null data list stays null.
         */
        fun deepClone(): ChartBarGroup {
            return ChartBarGroup(
                name = name,
                _textFont = textFont.clone(),
                data = data?.map { it.deepClone() }
            )
        }

        /**
         * data is not defaulted, so a null list equals only another null list, not an empty one;
         * non-null lists are compared element by element with ChartBarData.equals.
         */
        override fun equals(other: Any?): Boolean {
            if (other !is ChartBarGroup) return false
            return name == other.name &&
                   textFont == other.textFont &&
                   data == other.data
        }

        override fun hashCode(): Int {
            var result = name?.hashCode() ?: 0
            result = 31 * result + textFont.hashCode()
            result = 31 * result + (data?.hashCode() ?: 0)
            return result
        }
    }

    // Holds the two accepted spellings of the orientation string.
    @Suppress("EnumEntryName")
    enum class ChartOrientation(val value: String) {
        VERTICAL("VERTICAL"),
        HORIZONTAL("HORIZONTAL");

        companion object {
            /**
             * Matching is exact and case-sensitive: "HORIZONTAL" gives HORIZONTAL, while
             * "horizontal", "" or any other text falls back to VERTICAL.
             */
            fun fromValue(value: String): ChartOrientation {
                return when (value) {
                    "VERTICAL" -> VERTICAL
                    "HORIZONTAL" -> HORIZONTAL
                    else -> VERTICAL
                }
            }
        }
    }

    // Each option below is resolved once at construction from its underscore parameter, which
    // keeps the value as given. Because clone passes these resolved values back in, a clone's
    // underscore parameters are non-null even where the source's were null.
    @field:JsonIgnore
    val drawValuesEnabled: Boolean = _drawValuesEnabled ?: true
    @field:JsonIgnore
    val drawValueAboveBar: Boolean = _drawValueAboveBar ?: true
    @field:JsonIgnore
    val extraOffset: List<Double> = _extraOffset ?: listOf(0.0, 0.0, 0.0, 0.0)
    @field:JsonIgnore
    val xAxis: ChartXAxis = _xAxis ?: ChartXAxis()
    @field:JsonIgnore
    val yAxis: ChartYAxis = _yAxis ?: ChartYAxis()
    // Kept as the raw string and not checked here; ChartOrientation.fromValue turns it into an
    // enum value, with VERTICAL for anything unrecognised.
    @field:JsonIgnore
    val orientation: String = _orientation ?: ChartOrientation.VERTICAL.value
    // A missing barSpacing becomes 3.0 and a missing groupSpacing becomes 8.0.
    @field:JsonIgnore
    val barSpacing: Double = _barSpacing ?: 3.0
    @field:JsonIgnore
    val groupSpacing: Double = _groupSpacing ?: 8.0
    @field:JsonIgnore
    val dragXEnabled: Boolean = _dragXEnabled ?: false
    @field:JsonIgnore
    val dragYEnabled: Boolean = _dragYEnabled ?: false
    @field:JsonIgnore
    val scaleXEnabled: Boolean = _scaleXEnabled ?: false
    @field:JsonIgnore
    val scaleYEnabled: Boolean = _scaleYEnabled ?: false
    // Both initial scales default to 1.0 when the JSON omits them.
    @field:JsonIgnore
    val initScaleX: Double = _initScaleX ?: 1.0
    @field:JsonIgnore
    val initScaleY: Double = _initScaleY ?: 1.0

    // Nested objects are copied through clone or deepClone and the padding and margin arrays
    // through copyOf, so the new field shares none of these with this one. id, type, version and
    // the strings are passed through unchanged.
    override fun clone(): BarChartField {
        // The base fields are read from the superclass's own copy
        val base = super.clone()
        return BarChartField(
            group = group?.map { it.deepClone() },
            legend = legend?.clone(),
            _drawValuesEnabled = drawValuesEnabled,
            _drawValueAboveBar = drawValueAboveBar,
            _extraOffset = extraOffset,
            _xAxis = xAxis.clone(),
            _yAxis = yAxis.clone(),
            _orientation = orientation,
            _barSpacing = barSpacing,
            _groupSpacing = groupSpacing,
            _dragXEnabled = dragXEnabled,
            _dragYEnabled = dragYEnabled,
            _scaleXEnabled = scaleXEnabled,
            _scaleYEnabled = scaleYEnabled,
            _initScaleX = initScaleX,
            _initScaleY = initScaleY,
            id = base.id,
            type = base.type,
            version = base.version,
            events = base.events?.map { it.clone() },
            dimension = base.dimension?.clone(),
            padding = base.padding?.copyOf(),
            margin = base.margin?.copyOf(),
            backgroundColor = base.backgroundColor,
            gravity = base.gravity,
            border = base.border?.clone()
        )
    }

    // Compares every resolved option and then calls super.equals, so the base Field properties
    // must match too; a field of another subclass is never equal.
    override fun equals(other: Any?): Boolean {
        if (other !is BarChartField) return false
        return group == other.group &&
                legend == other.legend &&
                drawValuesEnabled == other.drawValuesEnabled &&
                drawValueAboveBar == other.drawValueAboveBar &&
                extraOffset == other.extraOffset &&
                xAxis == other.xAxis &&
                yAxis == other.yAxis &&
                orientation == other.orientation &&
                barSpacing == other.barSpacing &&
                groupSpacing == other.groupSpacing &&
                dragXEnabled == other.dragXEnabled &&
                dragYEnabled == other.dragYEnabled &&
                scaleXEnabled == other.scaleXEnabled &&
                scaleYEnabled == other.scaleYEnabled &&
                initScaleX == other.initScaleX &&
                initScaleY == other.initScaleY &&
                super.equals(other)
    }

    // Starts from the base hash and folds in each property in the order equals checks them,
    // counting a null group or legend as 0, so equal fields hash equally.
    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + (group?.hashCode() ?: 0)
        result = 31 * result + (legend?.hashCode() ?: 0)
        result = 31 * result + drawValuesEnabled.hashCode()
        result = 31 * result + drawValueAboveBar.hashCode()
        result = 31 * result + extraOffset.hashCode()
        result = 31 * result + xAxis.hashCode()
        result = 31 * result + yAxis.hashCode()
        result = 31 * result + orientation.hashCode()
        result = 31 * result + barSpacing.hashCode()
        result = 31 * result + groupSpacing.hashCode()
        result = 31 * result + dragXEnabled.hashCode()
        result = 31 * result + dragYEnabled.hashCode()
        result = 31 * result + scaleXEnabled.hashCode()
        result = 31 * result + scaleYEnabled.hashCode()
        result = 31 * result + initScaleX.hashCode()
        result = 31 * result + initScaleY.hashCode()
        return result
    }
}
