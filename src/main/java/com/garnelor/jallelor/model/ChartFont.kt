/*
 * Holds a chart text style that Jackson reads from JSON. The nullable constructor fields take the
 * raw values, and unknown keys are skipped. The ignored non-null properties resolve the defaults
 * once, at construction. Equality, hashing and cloning all use the resolved values, so a font
 * built with no size equals one built with size 10.0.
 */
package com.garnelor.jallelor.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
open class ChartFont @JsonCreator constructor(
    @JsonProperty("size") val _size: Double? = null,
    @JsonProperty("color") val _color: String? = null,
    @JsonProperty("typeFace") val _typeFace: String? = null,
    @JsonProperty("format") val format: String? = null
) {
    @JsonIgnore
    val size: Double = _size ?: 10.0
    @JsonIgnore
    val color: String = _color ?: "#000000"
    @JsonIgnore
    val typeFace: String = _typeFace ?: ChartTypeFace.NORMAL.value

    enum class ChartTypeFace(val value: String) {
        NORMAL("normal"),
        ITALIC("italic"),
        BOLD("bold"),
        BOLD_ITALIC("bold_italic");

        companion object {
            /**
             * Matches only the exact lowercase string, and any other input, including "normal",
             * gives NORMAL.
             */
            fun getType(value: String): ChartTypeFace {
                return when (value) {
                    ITALIC.value -> ITALIC
                    BOLD.value -> BOLD
                    BOLD_ITALIC.value -> BOLD_ITALIC
                    else -> NORMAL
                }
            }
        }
    }

    enum class ChartFontFamily(val value: String) {
        DEFAULT("default"),
        DEFAULT_BOLD("default-bold"),
        SANS_SERIF("sans-serif"),
        SERIF("serif"),
        MONOSPACE("monospace");

        companion object {
            /**
             * Uses the same fallback rule, so an unmatched name such as "Serif" gives DEFAULT.
             */
            fun fromFamily(value: String): ChartFontFamily {
                return when (value) {
                    DEFAULT_BOLD.value -> DEFAULT_BOLD
                    SANS_SERIF.value -> SANS_SERIF
                    SERIF.value -> SERIF
                    MONOSPACE.value -> MONOSPACE
                    else -> DEFAULT
                }
            }
        }
    }

    /**
     * Passes the resolved values, so the copy holds them as explicit raw fields rather than nulls.
     */
    fun clone(): ChartFont {
        return ChartFont(
            size, color, typeFace, format
        )
    }

    override fun equals(other: Any?): Boolean {
        return other is ChartFont && other.size == size && other.color == color && other.typeFace == typeFace && other.format == format
    }

    override fun hashCode(): Int {
        var result = size.hashCode()
        result = 31 * result + color.hashCode()
        result = 31 * result + typeFace.hashCode()
        return 31 * result + (format?.hashCode() ?: 0)
    }
}
