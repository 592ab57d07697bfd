/*
 * Holds an element's default size, spacing, border and layout settings as Jackson reads them from
 * JSON, ignoring unknown keys. Optional inputs arrive in underscore-prefixed constructor
 * parameters. Each public property resolves its value once, at construction, and falls back to a
 * fixed string, a FieldViewBinder array or LayoutBehaviour.UNIT when its input is null. deepCopy
 * builds a new instance from these resolved values.
 */
package com.garnelor.jallelor.model

import app.jallelor.ui.FieldViewBinder
import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class DefaultProperties @JsonCreator constructor(
        @JsonProperty("width") var width: DefaultDimension,
        @JsonProperty("height") var height: DefaultDimension,
        @JsonProperty("minWidth") val minWidth: Double? = null,
        @JsonProperty("minHeight") val minHeight: Double? = null,
        @JsonProperty("backgroundColor") private val _backgroundColor: String? = null,
        @JsonProperty("padding") private var _padding: DoubleArray? = null,
        @JsonProperty("margin") private val _margin: DoubleArray? = null,
        @JsonProperty("borderWidthDp") private val _borderWidthDp: FloatArray? = null,
        @JsonProperty("borderColor") private val _borderColor: String? = null,
        @JsonProperty("cornerRadius") private val _cornerRadius: FloatArray? = null,
        @JsonProperty("layoutBehaviour") private var _layoutBehaviour: LayoutBehaviour? = null
) {

    @JsonIgnore
    val backgroundColor: String = _backgroundColor ?: "#00000000"

    @JsonIgnore
    var padding: DoubleArray = _padding ?: FieldViewBinder.chartPadding

    @JsonIgnore
    val margin: DoubleArray = _margin ?: FieldViewBinder.chartMargin

    @JsonIgnore
    val borderWidthDp: FloatArray = _borderWidthDp ?: FieldViewBinder.chartStrokeRadius

    @JsonIgnore
    val borderColor: String = _borderColor ?: "#dddddd"

    @JsonIgnore
    val cornerRadius: FloatArray = _cornerRadius ?: FieldViewBinder.chartCornerRadius

    @JsonIgnore
    var layoutBehaviour: LayoutBehaviour = _layoutBehaviour ?: LayoutBehaviour.UNIT

    /**
     * Passes the resolved values back into the optional parameters, so the copy never takes a
     * fallback path. Arrays get fresh copies through copyOf and both dimensions are rebuilt, while
     * the strings and layoutBehaviour are shared.
     */
    fun deepCopy(): DefaultProperties {
        return DefaultProperties(
                DefaultDimension(width.type, width.fixedValue),
                DefaultDimension(height.type, height.fixedValue),
                minWidth,
                minHeight,
                backgroundColor,
                padding.copyOf(),
                margin.copyOf(),
                borderWidthDp.copyOf(),
                borderColor,
                cornerRadius.copyOf(),
                layoutBehaviour
        )
    }
}
