/*
 * Jackson-bound model of a field that pairs a required description label with an optional image,
 * while every other JSON property goes straight to the Field constructor. Copying and comparison
 * add these two properties on top of whatever Field already copies and compares.
 */
package com.garnelor.jallelor.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class RichContentField @JsonCreator constructor(
    @JsonProperty("description") val description: LabelField,
    @JsonProperty("image") val image: ImageField?,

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

) : Field(
    id, type, version, events, dimension, padding, margin, backgroundColor, gravity,
    border
) {

    /**
     * Takes the base properties from Field's clone, then builds a new instance with a cloned
     * description and image; a null image stays null.
     */
    override fun clone(): RichContentField  {
        val parent = super.clone()
        return RichContentField(
            description.clone(),
            image?.clone(),
            parent.id,
            parent.type,
            parent.version,
            parent.events,
            parent.dimension,
            parent.padding,
            parent.margin,
            parent.backgroundColor,
            parent.gravity,
            parent.border
        )
    }

    /**
     * Mixes the two own properties into the base hash with multiplier 31, and a null image adds 0;
     * for example, base 1, description 2 and no image give (31*1+2)*31 = 1023.
     */
    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + description.hashCode()
        result = 31 * result + (image?.hashCode() ?: 0)
        return result
    }

    /**
     * Anything that is not a RichContentField is unequal; the own properties are checked first,
     * and Field then compares the rest.
     */
    override fun equals(other: Any?): Boolean {
        if (other is RichContentField) {
            if(description != other.description || image != other.image) return false
        } else {
            return false
        }

        return super.equals(other)
    }

}
