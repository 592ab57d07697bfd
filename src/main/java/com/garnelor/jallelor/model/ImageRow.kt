package com.garnelor.jallelor.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Image row field.
 * @param image The image field.
 * @param id The row ID.
 * @param type The row type.
 * @param version The Row version.
 * @param events The events attached to row.
 * @param dimension The row dimension.
 * @param padding The row padding.
 * @param margin The row margin.
 * @param backgroundColor The row background color.
 * @param gravity The gravity of row.
 * @param border The border of the row.
 * @param visibility The row visibility.
 */
@Suppress("UNCHECKED_CAST")
@JsonIgnoreProperties(ignoreUnknown = true)
class ImageRow
/**
 * visibility may be left out or given as null, and the overriding property then resolves it to
 * true. events takes a non-null list.
 */
@JsonCreator
constructor(
    @JsonProperty("image")
    val image: ImageField,
    @JsonProperty("id")
    id: String,
    @JsonProperty("type")
    type: String,
    @JsonProperty("version")
    version: Int,
    @JsonProperty("events")
    events: List<Event>,
    @JsonProperty("dimension")
    dimension: Dimension?,
    @JsonProperty("padding")
    padding: DoubleArray?,
    @JsonProperty("margin")
    margin: DoubleArray?,
    @JsonProperty("backgroundColor")
    backgroundColor: String?,
    @JsonProperty("gravity")
    gravity: String?,
    @JsonProperty("border")
    border: Border?,
    @JsonProperty("visibility")
    visibility: Boolean? = null,
) : Row(
    id = id,
    type = type,
    version = version,
    events = events,
    dimension = dimension,
    padding = padding,
    margin = margin,
    backgroundColor = backgroundColor,
    gravity = gravity,
    border = border,
    visibility = visibility,
) {

    /**
     * Visibility of the row, visible when not given.
     */
    @field:JsonIgnore
    override val visibility: Boolean =
        visibility ?: true

    /**
     * Clones this and returns a new instance of image row with data updated.
     * @return A new instance of image row.
     */
    override fun clone(): ImageRow {
        // orEmpty() turns a null event list into an empty one, since the constructor takes a
        // non-null list.
        val parent = super.clone()
        // visibility comes from this row's resolved value, so a clone of a row built without it
        // stays visible. The image gets its own copy.
        return ImageRow(
            image = image.clone(),
            id = parent.id,
            type = parent.type,
            version = parent.version,
            events = parent.events.orEmpty(),
            dimension = parent.dimension,
            padding = parent.padding,
            margin = parent.margin,
            backgroundColor = parent.backgroundColor,
            gravity = parent.gravity,
            border = parent.border,
            visibility = visibility,
        )
    }

    /**
     * Compare objects.
     * @param other The object to be compared.
     * @return true if the objects are equal; false otherwise.
     */
    override fun equals(other: Any?): Boolean {
        // The image is compared through ImageField.equals, which covers its url, label, scaleType,
        // imageUri and base properties.
        return other is ImageRow &&
            other.image == image &&
            super.equals(other)
    }

    /**
     * Hashcode.
     * @return Generate a hash code.
     */
    override fun hashCode(): Int {
        // This hashes the base properties first and then the image, matching the properties that
        // equals() checks.
        var result = super.hashCode()
        result = 31 * result + image.hashCode()
        return result
    }
}
