/*
 * Models a text input field read from JSON through Jackson, adding visibility, input type, icon,
 * message, reload, server validation and caps settings to the inherited text-input properties.
 * Several settings arrive as nullable underscore-prefixed constructor values and are resolved
 * once, at construction, into non-null properties with defaults. clone rebuilds the object through
 * the same constructor, taking inherited values from super.clone(). equals and hashCode work on
 * the resolved values and then defer to the superclass, so a field whose JSON omitted a setting
 * matches one that sent its default explicitly.
 */
package com.garnelor.jallelor.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Keys this constructor does not name are skipped during deserialization rather than causing an
 * error.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class InputTextField @JsonCreator constructor(
    @JsonProperty("visibility") var _visibility: Boolean? = null,
    @JsonProperty("inputType") private val _inputType: String? = null,
    @JsonProperty("iconUrl") val iconUrl: String?,
    @Deprecated("Uses messageText instead") @JsonProperty("errorText") val errorText: String?,
    @JsonProperty("messageText") var messageText: String?,
    @JsonProperty("updateUponReload") val _updateUponReload: Boolean? = null,
    @JsonProperty("serverValidation") val serverValidation: ServerValidation?,
    @JsonProperty("allCaps") val _allCaps: Boolean? = null,
    @JsonProperty("textField") textField: TextField?,
    @JsonProperty("inputLabel") inputLabel: LabelField,
    @JsonProperty("setValue") setValue: String?,
    @JsonProperty("label") label: LabelField?,
    @JsonProperty("disabled") disabled: Boolean= false,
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
    @JsonProperty("thirdPartyKeyboardAlertMessage") thirdPartyKeyboardAlertMessage: String? = null,
    @JsonProperty("imeOptions") imeOptions: List<String>? = null,
) : BaseTextInput(
    textField,
    inputLabel,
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
    border,
    thirdPartyKeyboardAlertMessage,
    imeOptions
) {
    // A missing or null visibility resolves to true, so the field counts as visible unless the
    // JSON sends false.
    @JsonIgnore
    val visibility: Boolean = _visibility ?: true

    // Falls back to "text"; the string is kept raw, and InputType.getType maps any unrecognised
    // value, as well as this default, to TEXT.
    @JsonIgnore
    val inputType: String = _inputType ?: "text"

    // Defaults to true when the key is absent or null.
    @JsonIgnore
    val updateUponReload: Boolean = _updateUponReload ?: true

    // Defaults to false when the key is absent or null.
    @JsonIgnore
    val allCaps: Boolean = _allCaps ?: false

    override fun clone(): InputTextField {
        // The values read from clone below come from this copy of the inherited properties; among
        // this class's own values only serverValidation is cloned again.
        val clone = super.clone()
        // The clone gets the resolved values, not the raw nullable ones, so its underscore fields
        // are never null. equals compares resolved values, so clone and original still match.
        // Inherited fields come from super.clone().
        val cloneSelf = InputTextField(
            visibility,
            inputType,
            iconUrl,
            errorText,
            messageText,
            updateUponReload,
            serverValidation?.clone(),
            allCaps,
            clone.textField,
            clone.inputLabel,
            clone.setValue,
            clone.label,
            clone.disabled,
            clone.id,
            clone.type,
            clone.version,
            clone.events,
            clone.dimension,
            clone.padding,
            clone.margin,
            clone.backgroundColor,
            clone.gravity,
            clone.border,
            clone.thirdPartyKeyboardAlertMessage,
            clone.imeOptions
        )

        return cloneSelf
    }

    // For example, a field built with _visibility null and another built with _visibility true
    // compare equal here, because both resolve visibility to true.
    override fun equals(other: Any?): Boolean {
        return other is InputTextField &&
                visibility == other.visibility &&
                inputType == other.inputType &&
                iconUrl == other.iconUrl &&
                errorText == other.errorText &&
                messageText == other.messageText &&
                updateUponReload == other.updateUponReload &&
                serverValidation == other.serverValidation &&
                allCaps == other.allCaps &&
                super.equals(other)
    }
    // Starts from the superclass hash and folds in each value with the 31 multiplier, using 0 for
    // nullable values that are null.
    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + visibility.hashCode()
        result = 31 * result + inputType.hashCode()
        result = 31 * result + (iconUrl?.hashCode() ?: 0)
        result = 31 * result + (errorText?.hashCode() ?: 0)
        result = 31 * result + (messageText?.hashCode() ?: 0)
        result = 31 * result + updateUponReload.hashCode()
        result = 31 * result + (serverValidation?.hashCode() ?: 0)
        return result
    }
}
