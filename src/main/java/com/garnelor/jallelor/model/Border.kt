/*
 * Describes a view border read from JSON as width values, a color string and corner radii. clone,
 * equals and hashCode all treat the two arrays by content.
 */
package com.garnelor.jallelor.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import app.jallelor.ui.FieldViewBinder.paddingEquals

@JsonIgnoreProperties(ignoreUnknown = true)
open class Border @JsonCreator constructor(
    @JsonProperty("width") val width: DoubleArray?,
    @JsonProperty("color") val color: String?,
    @JsonProperty("cornerRadius") val cornerRadius: DoubleArray?
) {
    fun clone(): Border {
        // Both arrays are cloned, so changing a copy's values leaves the source unchanged; the
        // color string is shared.
        return Border(width?.clone(), color, cornerRadius?.clone())
    }

    override fun equals(other: Any?): Boolean {
        if (other is Border) {
            // == on DoubleArray only checks identity, so both arrays go through paddingEquals.
            // hashCode uses contentHashCode to stay in line with this.
            return paddingEquals(width, other.width)
                    && color == other.color
                    && paddingEquals(cornerRadius, other.cornerRadius)
        }
        return false
    }

    override fun hashCode(): Int {
        var result = width?.contentHashCode() ?: 0
        result = 31 * result + (color?.hashCode() ?: 0)
        result = 31 * result + (cornerRadius?.contentHashCode() ?: 0)
        return result
    }
}
