/*
 * Describes one tab entry with plain and selected variants of its label and image, layered on the
 * shared Field properties read by Jackson. Cloning copies each of the four variants through its
 * own clone and takes the remaining properties from Field's clone. Equality checks the four
 * variants and then the base comparison.
 */
package com.garnelor.jallelor.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class RowTabField @JsonCreator constructor(
    @JsonProperty("label") val label: LabelField?,
    @JsonProperty("selectedLabel") val selectedLabel: LabelField?,
    @JsonProperty("image") val image: ImageField?,
    @JsonProperty("selectedImage") val selectedImage: ImageField?,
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
    id,
    type,
    version,
    events,
    dimension,
    padding,
    margin,
    backgroundColor,
    gravity,
    border
) {

    /**
     * A null variant stays null in the copy instead of being cloned.
     */
    public override fun clone(): RowTabField {
        val field = super.clone()
        return RowTabField(
            label = label?.clone(),
            selectedLabel = selectedLabel?.clone(),
            image = image?.clone(),
            selectedImage = selectedImage?.clone(),
            id = field.id,
            type = field.type,
            version = field.version,
            events = field.events,
            dimension = field.dimension,
            padding = field.padding,
            margin = field.margin,
            backgroundColor = field.backgroundColor,
            gravity = field.gravity,
            border = field.border,
        )
    }

    override fun equals(other: Any?): Boolean {
        if (other is RowTabField) {
            return this.label == other.label &&
                    this.selectedLabel == other.selectedLabel &&
                    this.image == other.image &&
                    this.selectedImage == other.selectedImage && super.equals(other)
        }
        return false
    }

    /**
     * Hashes only the four variants, not the base properties; equal fields still hash alike
     * because equals also checks these four. A null variant contributes 0, so a field with all
     * four null hashes to 0.
     */
    override fun hashCode(): Int {
        var result = label.hashCode()
        result = 31 * result + selectedLabel.hashCode()
        result = 31 * result + image.hashCode()
        result = 31 * result + selectedImage.hashCode()
        return result
    }
}
