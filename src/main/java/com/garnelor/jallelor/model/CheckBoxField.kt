/*
 * Models a checkbox input read from JSON by Jackson. It adds optional checked and unchecked images
 * and a visibility flag to the shared select-input values, which are passed to BaseSelectInput. A
 * null or missing visibility resolves to true and a null or missing default value resolves to
 * false, in ignored derived properties, while the raw values stay as read. clone, equals and
 * hashCode each start from the base version and then add the three checkbox-specific values.
 */
package com.garnelor.jallelor.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class CheckBoxField @JsonCreator constructor(
    @JsonProperty("visibility") var _visibility: Boolean? = null,
    @JsonProperty("checkedImage") val checkedImage: ImageField?,
    @JsonProperty("uncheckedImage") val uncheckedImage: ImageField?,
    @JsonProperty("setValue") override var setValue: Boolean?,
    @JsonProperty("defaultValue") override val _defaultValue: Boolean? = null,
    @JsonProperty("imagePosition") override val imagePosition: String?,
    @JsonProperty("widthType") override val widthType: String?,
    @JsonProperty("label") override val label: LabelField?,
    @JsonProperty("disabled") override val disabled: Boolean = false,
    @JsonProperty("id") override var id: String,
    @JsonProperty("type") override val type: String,
    @JsonProperty("version") override val version: Int,
    @JsonProperty("events") override val events: List<Event>?,
    @JsonProperty("dimension") override var dimension: Dimension?,
    @JsonProperty("padding") override val padding: DoubleArray?,
    @JsonProperty("margin") override val margin: DoubleArray?,
    @JsonProperty("backgroundColor") override val backgroundColor: String?,
    @JsonProperty("gravity") override val gravity: String?,
    @JsonProperty("border") override val border: Border?
) : BaseSelectInput(
    _defaultValue,
    imagePosition,
    widthType,
    setValue,
    label,
    disabled,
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
    // Resolved once at construction from _visibility, so assigning _visibility later does not
    // change it.
    @JsonIgnore
    val visibility = _visibility ?: true

    // Overrides the base default with a non-null value: an absent or null "defaultValue" becomes
    // false.
    @JsonIgnore
    override val defaultValue: Boolean = _defaultValue ?: false

    // The two images are cloned and the rest comes from the base clone. The resolved visibility is
    // passed back as _visibility, so a source with null _visibility gives a clone whose
    // _visibility is true.
    override fun clone(): CheckBoxField {
        val input = super.clone()
        return CheckBoxField(
            visibility,
            checkedImage?.clone(),
            uncheckedImage?.clone(),
            input.setValue,
            input.defaultValue,
            input.imagePosition,
            input.widthType,
            input.label,
            input.disabled,
            input.id,
            input.type,
            input.version,
            input.events,
            input.dimension,
            input.padding,
            input.margin,
            input.backgroundColor,
            input.gravity,
            input.border
        )
    }

    // Compares the resolved visibility, so instances read with _visibility null and true are
    // equal. The is check means a subclass instance can match.
    override fun equals(other: Any?): Boolean =
        other is CheckBoxField &&
                visibility == other.visibility &&
                checkedImage == other.checkedImage &&
                uncheckedImage == other.uncheckedImage &&
                super.equals(other)

    // Hashes the same three values that equals compares, with null images contributing 0, so equal
    // instances hash alike.
    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + visibility.hashCode()
        result = 31 * result + (checkedImage?.hashCode() ?: 0)
        result = 31 * result + (uncheckedImage?.hashCode() ?: 0)
        return result
    }
}
