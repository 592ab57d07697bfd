/*
 * Holds chart legend settings read from JSON. Jackson builds the object through the annotated
 * constructor, which keeps each raw value, possibly null, in an underscore property. Each plain
 * property then turns its raw value into a default once, at construction. The nested enums map
 * strings to constants with a fallback. clone, equals and hashCode use only the resolved
 * properties.
 */
package com.garnelor.jallelor.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Unknown keys are skipped. Absent keys leave their argument null, and the resolved properties
 * below replace that null with a default.
 */
@JsonIgnoreProperties(ignoreUnknown=true)
class ChartLegend @JsonCreator constructor(
    @JsonProperty("horizontalAlignment")
    val _horizontalAlignment: String? = null,
    @JsonProperty("verticalAlignment")
    val _verticalAlignment: String? = null,
    @JsonProperty("orientation")
    val _orientation: String? = null,
    @JsonProperty("drawInside")
    val _drawInside: Boolean? = null,
    @JsonProperty("textFont")
    val _textFont: ChartFont? = null,
    @JsonProperty("form")
    val _form: String? = null,
    @JsonProperty("formSize")
    val _formSize: Double? = null,
    @JsonProperty("yOffset")
    val _yOffset: Int? = null,
    @JsonProperty("xOffset")
    val _xOffset: Int? = null
) {
    enum class HorizontalAlignment(val value: String) {
        LEFT("left"), RIGHT("right"), CENTER("center");
        /**
         * This is an instance method, so it is called on an existing constant. Any string with no
         * exact match, such as "Left", yields LEFT.
         */
        fun getType(value: String): HorizontalAlignment {
            return entries.find { it.value == value } ?: LEFT
        }
    }

    enum class VerticalAlignment(val value: String) {
        TOP("top"), BOTTOM("bottom"), CENTER("center");
        fun getType(value: String): VerticalAlignment {
            return entries.find { it.value == value } ?: TOP
        }
    }

    enum class Orientation(val value: String) {
        HORIZONTAL("horizontal"), VERTICAL("vertical");
        fun getType(value: String): Orientation {
            return entries.find { it.value == value } ?: HORIZONTAL
        }
    }

    enum class Form(val value: String) {
        SQUARE("square"), CIRCLE("circle"), LINE("line"), EMPTY("empty"), NONE("none");
        fun getType(value: String): Form {
            return entries.find { it.value == value } ?: SQUARE
        }

        companion object {
            /**
             * Same lookup as the instance method, but callable as Form.getType(value); for
             * example, "triangle" gives SQUARE.
             */
            fun getType(value: String): Form {
                return entries.find { it.value == value } ?: SQUARE
            }
        }
    }

    // Values with defaults applied, resolved once at construction
    @field:JsonIgnore
    val horizontalAlignment: String = this._horizontalAlignment ?: HorizontalAlignment.LEFT.value
    /**
     * Resolved strings are not checked against the enums. A JSON value such as "middle" is kept as
     * it is, and only null becomes the default.
     */
    @field:JsonIgnore
    val verticalAlignment: String = this._verticalAlignment ?: VerticalAlignment.TOP.value
    @field:JsonIgnore
    val orientation: String = this._orientation ?: Orientation.HORIZONTAL.value
    @field:JsonIgnore
    val drawInside: Boolean = this._drawInside ?: false
    @field:JsonIgnore
    val textFont: ChartFont = this._textFont ?: ChartFont()
    @field:JsonIgnore
    val form: String = this._form ?: Form.SQUARE.value
    @field:JsonIgnore
    val formSize: Double = this._formSize ?: 8.0
    @field:JsonIgnore
    val yOffset: Int = this._yOffset ?: 10
    @field:JsonIgnore
    val xOffset: Int = this._xOffset ?: 10

    /**
     * Passes the resolved values, so every raw property of the copy is non-null even where this
     * instance's was null. The font is copied through its own clone().
     */
    fun clone(): ChartLegend {
        return ChartLegend(
            horizontalAlignment,
            verticalAlignment,
            orientation,
            drawInside,
            textFont.clone(),
            form,
            formSize,
            yOffset,
            xOffset
        )
    }

    /**
     * Compares resolved values only, so ChartLegend() equals ChartLegend("left"), because both
     * have horizontalAlignment "left".
     */
    override fun equals(other: Any?): Boolean {
        return if (other is ChartLegend) {
            (horizontalAlignment == other.horizontalAlignment)
                    && (verticalAlignment == other.verticalAlignment)
                    && (orientation == other.orientation)
                    && (drawInside == other.drawInside)
                    && (textFont == other.textFont)
                    && (form == other.form)
                    && (formSize == other.formSize)
                    && (yOffset == other.yOffset)
                    && (xOffset == other.xOffset)
        } else false
    }

    /**
     * Folds in the same nine resolved values as equals, in the same order, multiplying by 31 at
     * each step.
     */
    override fun hashCode(): Int {
        var hash: Int = horizontalAlignment.hashCode()
        hash = 31 * hash + verticalAlignment.hashCode()
        hash = 31 * hash + orientation.hashCode()
        hash = 31 * hash + drawInside.hashCode()
        hash = 31 * hash + textFont.hashCode()
        hash = 31 * hash + form.hashCode()
        hash = 31 * hash + formSize.hashCode()
        hash = 31 * hash + yOffset
        hash = 31 * hash + xOffset
        return hash
    }
}
