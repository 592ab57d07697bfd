/*
 * Describes styled text read from JSON by Jackson, which skips unknown keys: its content, size,
 * colour, alignment, line limit, font and spacing settings, plus two selection flags. clone,
 * equals and hashCode all work over the same twelve values, with isSelectable resolved to false
 * when the key is absent. The two nested enums turn the loose fontFamily and typeFace strings into
 * fixed choices, and any string they don't recognise falls back to a default.
 */
package com.garnelor.jallelor.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
open class Text @JsonCreator constructor(
    @JsonProperty("description")
    var description: String,
    @JsonProperty("size")
    val size: Float?,
    @JsonProperty("color")
    val color: String?,
    @JsonProperty("alignment")
    val alignment: String?,
    @JsonProperty("maxLine")
    val maxLine: Int?,
    @JsonProperty("typeFace")
    val typeFace: String?,
    @JsonProperty("fontFamily")
    val fontFamily: String? = null,
    @JsonProperty("style")
    val style: String? = null,
    @JsonProperty("lineSpacing")
    val lineSpacing: Double? = null,
    @JsonProperty("letterSpacing")
    val letterSpacing: Double? = null,
    @JsonProperty("isSelectable")
    private val _isSelectable: Boolean? = null,
    @JsonProperty("textSelectable")
    val textSelectable: Boolean? = null
) {

    /**
     * Only this resolved flag is public, and it is what equals, hashCode and clone use;
     * textSelectable is a separate key kept as a nullable Boolean with no default.
     */
    @JsonIgnore
    val isSelectable = _isSelectable ?: false

    fun clone(): Text {
        // The copy gets the resolved isSelectable as its raw flag, so null becomes false.
        // description is a var, so changing the copy's text leaves the original untouched, and the
        // other values are immutable types passed as they are.
        return Text(
            description,
            size,
            color,
            alignment,
            maxLine,
            typeFace,
            fontFamily,
            style,
            lineSpacing,
            letterSpacing,
            isSelectable,
            textSelectable
        )
    }

    /**
     * Returns false for null and for any object that is not a Text.
     */
    override fun equals(any: Any?): Boolean {

        any?.let {

            // Because Text is open and the check is an is-test, an instance of a subclass compares
            // equal to a plain Text that has the same twelve values.
            if (it is Text) {
                if (
                    description == it.description
                    && size == it.size
                    && color == it.color
                    && alignment == it.alignment
                    && maxLine == it.maxLine
                    && typeFace == it.typeFace
                    && fontFamily == it.fontFamily
                    && style == it.style
                    && lineSpacing == it.lineSpacing
                    && letterSpacing == it.letterSpacing
                    && isSelectable == it.isSelectable
                    && textSelectable == it.textSelectable
                ) {
                    return true
                }
            }

        }

        return false
    }

    /**
     * Uses the usual 31-multiplier scheme over the same fields that equals reads, with 0 for each
     * null, so equal objects hash alike.
     */
    override fun hashCode(): Int {
        var result = description.hashCode()
        result = 31 * result + (size?.hashCode() ?: 0)
        result = 31 * result + (color?.hashCode() ?: 0)
        result = 31 * result + (alignment?.hashCode() ?: 0)
        result = 31 * result + (maxLine?.hashCode() ?: 0)
        result = 31 * result + (typeFace?.hashCode() ?: 0)
        result = 31 * result + (fontFamily?.hashCode() ?: 0)
        result = 31 * result + (style?.hashCode() ?: 0)
        result = 31 * result + (lineSpacing?.hashCode() ?: 0)
        result = 31 * result + (letterSpacing?.hashCode() ?: 0)
        result = 31 * result + isSelectable.hashCode()
        result = 31 * result + (textSelectable?.hashCode() ?: 0)
        return result
    }

    /**
     * Maps a fontFamily string to a known family; each value is the lowercase key that is matched
     * against the JSON string.
     */
    enum class SDUTextFontFamily(val value: String) {
        ROBOTO("roboto"),
        LATO("lato"),
        NUNITO("nunito"),
        MONTSERRAT("montserrat"),
        NEXA("nexa"),
        POPPINS("poppins"),
        AVENIR("avenir"),
        FUTURA("futura"),
        CALIBRI("calibri"),
        DEFAULT("default");

        companion object {
            fun getFontFamily(value: String?): SDUTextFontFamily {

                // Matching is exact and case-sensitive: "lato" gives LATO, while "Lato", an
                // unknown name, "default" or null all fall through to DEFAULT.
                return when (value) {
                    ROBOTO.value -> ROBOTO

                    LATO.value -> LATO

                    NUNITO.value -> NUNITO

                    MONTSERRAT.value -> MONTSERRAT

                    NEXA.value -> NEXA

                    POPPINS.value -> POPPINS

                    AVENIR.value -> AVENIR

                    FUTURA.value -> FUTURA

                    CALIBRI.value -> CALIBRI
                    else -> DEFAULT
                }

            }
        }


    }

    /**
     * Maps a typeFace string to a weight, with italic variants named by an _italic suffix, as in
     * "bold_italic".
     */
    enum class SDUTextTypeFace(val value: String) {
        BLACK("black"),
        HEAVY("heavy"),
        EXTRA_BOLD("extrabold"),
        BOLD("bold"),
        SEMIBOLD("semibold"),
        MEDIUM("medium"),
        NORMAL("normal"),
        BOOK("book"),
        LIGHT("light"),
        EXTRA_LIGHT("extralight"),
        THIN("thin"),
        BLACK_ITALIC("black_italic"),
        HEAVY_ITALIC("heavy_italic"),
        EXTRA_BOLD_ITALIC("extrabold_italic"),
        BOLD_ITALIC("bold_italic"),
        SEMIBOLD_ITALIC("semibold_italic"),
        MEDIUM_ITALIC("medium_italic"),
        ITALIC("italic"),
        BOOK_ITALIC("book_italic"),
        LIGHT_ITALIC("light_italic"),
        EXTRA_LIGHT_ITALIC("extralight_italic"),
        THIN_ITALIC("thin_italic");

        companion object {
            fun getType(value: String?): SDUTextTypeFace {
                // NORMAL has no branch of its own: "normal", null and any unmatched string such as
                // "Bold" all reach the else branch and yield NORMAL.
                return when (value) {
                    BLACK.value -> BLACK
                    HEAVY.value -> HEAVY
                    EXTRA_BOLD.value -> EXTRA_BOLD
                    BOLD.value -> BOLD
                    SEMIBOLD.value -> SEMIBOLD
                    MEDIUM.value -> MEDIUM
                    BOOK.value -> BOOK
                    LIGHT.value -> LIGHT
                    EXTRA_LIGHT.value -> EXTRA_LIGHT
                    THIN.value -> THIN
                    BLACK_ITALIC.value -> BLACK_ITALIC
                    HEAVY_ITALIC.value -> HEAVY_ITALIC
                    EXTRA_BOLD_ITALIC.value -> EXTRA_BOLD_ITALIC
                    BOLD_ITALIC.value -> BOLD_ITALIC
                    SEMIBOLD_ITALIC.value -> SEMIBOLD_ITALIC
                    MEDIUM_ITALIC.value -> MEDIUM_ITALIC
                    ITALIC.value -> ITALIC
                    BOOK_ITALIC.value -> BOOK_ITALIC
                    LIGHT_ITALIC.value -> LIGHT_ITALIC
                    EXTRA_LIGHT_ITALIC.value -> EXTRA_LIGHT_ITALIC
                    THIN_ITALIC.value -> THIN_ITALIC
                    else -> NORMAL
                }
            }
        }


    }
}
