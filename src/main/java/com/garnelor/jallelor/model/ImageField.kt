/*
 * Models an image field that Jackson builds from JSON through the annotated constructor, ignoring
 * unknown keys. Its own properties are url, label, scaleType and imageUri, and the shared layout
 * properties are handed to Field. clone, equals and hashCode each combine these own properties
 * with Field's.
 */
package com.garnelor.jallelor.model

import android.net.Uri
import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Image Field component.
 * @param url The image URL.
 * @param label The label.
 * @param scaleType The image scale type.
 * @param imageUri The image URI.
 */
@Suppress("UNCHECKED_CAST")
@JsonIgnoreProperties(ignoreUnknown = true)
class ImageField
@JsonCreator
constructor(
    @JsonProperty("url")
    val url: String,
    @JsonProperty("label")
    val label: LabelField? = null,
    @JsonProperty("scaleType")
    val scaleType: String? = null,
    @JsonProperty("imageUri")
    var imageUri: Uri? = null,
    @JsonProperty("id")
    id: String,
    @JsonProperty("type")
    type: String,
    @JsonProperty("version")
    version: Int,
    @JsonProperty("events")
    events: List<Event>? = null,
    @JsonProperty("dimension")
    dimension: Dimension? = null,
    @JsonProperty("padding")
    padding: DoubleArray? = null,
    @JsonProperty("margin")
    margin: DoubleArray? = null,
    @JsonProperty("backgroundColor")
    backgroundColor: String? = null,
    @JsonProperty("gravity")
    gravity: String? = null,
    @JsonProperty("border")
    border: Border? = null,
) : Field(
    id = id,
    type = type,
    version = version,
    events = events,
    dimension = dimension,
    padding = padding,
    margin = margin,
    backgroundColor = backgroundColor,
    gravity = gravity,
    border = border
) {

    /**
     * Clone.
     * @return The cloned [ImageField].
     */
    override fun clone(): ImageField {
        // The shared properties are read from the parent's clone, so whatever copying Field.clone
        // does carries into the new instance.
        val parentClone = super.clone()
        // Only label is cloned; url, scaleType and imageUri are passed on as the same references.
        return ImageField(
            url = url,
            label = label?.clone(),
            scaleType = scaleType,
            imageUri = imageUri,
            id = parentClone.id,
            type = parentClone.type,
            version = parentClone.version,
            events = parentClone.events,
            dimension = parentClone.dimension,
            padding = parentClone.padding,
            margin = parentClone.margin,
            backgroundColor = parentClone.backgroundColor,
            gravity = parentClone.gravity,
            border = parentClone.border,
        )
    }

    /**
     * Compare objects.
     * @param other The object to be compared.
     * @return true if the objects are equal; false otherwise.
     */
    override fun equals(other: Any?): Boolean {
        // Both objects must be ImageField with equal own properties before Field compares the
        // shared ones.
        return other is ImageField &&
            url == other.url &&
            label == other.label &&
            scaleType == other.scaleType &&
            imageUri == other.imageUri &&
            super.equals(other)
    }

    /**
     * Hashcode.
     * @return Generate a hash code.
     */
    override fun hashCode(): Int {
        // Uses the same properties as equals, with null counting as 0. With only url set, the
        // result is 923521 * url.hashCode() + super.hashCode(), wrapping on Int overflow.
        var result = url.hashCode()
        result = 31 * result + (label?.hashCode() ?: 0)
        result = 31 * result + (scaleType?.hashCode() ?: 0)
        result = 31 * result + (imageUri?.hashCode() ?: 0)
        result = 31 * result + super.hashCode()
        return result
    }
}
