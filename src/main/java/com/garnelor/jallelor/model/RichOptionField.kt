/*
 * Jackson-bound selectable option that adds a selected label and selected and unselected images to
 * BaseSelectInput, whose constructor receives all remaining properties. Raw visibility and default
 * value arrive nullable and are resolved once at construction, to true and false respectively.
 * Although it is declared as a data class, its explicit equals and hashCode replace the generated
 * ones. They compare the resolved visibility and the three label and image properties before
 * deferring to the base class. Clone rebuilds the object through the same constructor.
 */
package com.garnelor.jallelor.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class RichOptionField @JsonCreator constructor(

    @JsonProperty("visibility") var _visibility: Boolean? = null,
    @JsonProperty("selectedLabel") val selectedLabel: LabelField?,
    @JsonProperty("selectedImage") val selectedImage: ImageField?,
    @JsonProperty("unselectedImage") val unselectedImage: ImageField?,
    @JsonProperty("setValue") override var setValue: Boolean?,

    @JsonProperty("defaultValue") override val _defaultValue: Boolean? = null,
    @JsonProperty("imagePosition") override val imagePosition: String?,
    @JsonProperty("widthType") override val widthType: String?,
    @JsonProperty("label") override val label: LabelField?,
    @JsonProperty("disabled") override val disabled: Boolean = false,
    @JsonProperty("id") override var id: String ,
    @JsonProperty("type") override val type: String ,
    @JsonProperty("version") override val version: Int ,
    @JsonProperty("events") override val events: List<Event>?,
    @JsonProperty("dimension") override var dimension: Dimension?,
    @JsonProperty("padding") override val padding: DoubleArray?,
    @JsonProperty("margin") override val margin: DoubleArray?,
    @JsonProperty("backgroundColor") override val backgroundColor: String?,
    @JsonProperty("gravity") override val gravity: String?,
    @JsonProperty("border") override val border: Border?,

    ) : BaseSelectInput(_defaultValue,imagePosition, widthType, setValue,label,disabled, id, type, version, events, dimension, padding, margin, backgroundColor, gravity, border) {

    // Resolved once at construction: missing visibility means visible
    @JsonIgnore
    val visibility : Boolean = _visibility ?: true

    // A missing default value means not selected by default; the raw value stays available through
    // _defaultValue.
    @JsonIgnore
    override val defaultValue : Boolean = _defaultValue ?: false

    // Takes the base properties from BaseSelectInput's clone and clones only the three own label
    // and image properties. The resolved visibility and default value go into the raw slots, so a
    // copy never carries null there.
    override fun clone(): RichOptionField {
        val base = super.clone()
        return RichOptionField(
            visibility,
            selectedLabel?.clone(),
            selectedImage?.clone(),
            unselectedImage?.clone(),
            base.setValue,
            base.defaultValue,
            base.imagePosition,
            base.widthType,
            base.label,
            base.disabled,
            base.id,
            base.type,
            base.version,
            base.events,
            base.dimension,
            base.padding,
            base.margin,
            base.backgroundColor,
            base.gravity,
            base.border
        )
    }

    override fun equals(other: Any?): Boolean {
        if (other is RichOptionField) {
            // Uses the resolved visibility, so a null and an explicit true compare equal.
            if (visibility != other.visibility) return false
            if (selectedLabel != other.selectedLabel) return false
            if (selectedImage != other.selectedImage) return false
            if (unselectedImage != other.unselectedImage) return false        } else {
            return false
        }

        return super.equals(other)
    }

    // Starts from the base hash and mixes in the same properties that equals checks, with 31 as
    // multiplier and 0 for each null.
    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + visibility.hashCode()
        result = 31 * result + (selectedLabel?.hashCode() ?: 0)
        result = 31 * result + (selectedImage?.hashCode() ?: 0)
        result = 31 * result + (unselectedImage?.hashCode() ?: 0)
        return result
    }

}
