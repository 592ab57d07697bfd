/*
 * Models a phone-number input read from JSON by Jackson. It pairs country-code labels with number
 * keys on top of the text-input settings it hands to BaseTextInput. The nullable visibility and
 * updateUponReload flags are resolved to true once, at construction. clone, equals and hashCode
 * all work from those resolved values, so a field built without the flags matches one built with
 * them set to true.
 */
package com.garnelor.jallelor.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.google.gson.Gson as JsonConverter

/**
 * Unknown JSON keys are skipped instead of failing the read, so payloads with extra properties
 * still deserialize.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class InputPhoneField @JsonCreator constructor(
    @JsonProperty("visibility") var _visibility: Boolean? = null,
    @JsonProperty("keyCountryCode") val keyCountryCode: String,
    @JsonProperty("keyPhoneNumber") val keyPhoneNumber: String,
    @JsonProperty("countryCodeLabel") val countryCodeLabel: LabelField?,
    @JsonProperty("countryCode") val countryCode: LabelField,
    @JsonProperty("errorText")
    @Deprecated("Uses messageText instead") val errorText: String?,
    @JsonProperty("messageText") val messageText: String?,
    @JsonProperty("updateUponReload") val _updateUponReload: Boolean? = null,

    //Parent parameters
    @JsonProperty("textField") textField: TextField?,
    @JsonProperty("inputLabel") inputLabel: LabelField,
    @JsonProperty("setValue") setValue: String?,
    @JsonProperty("label") label: LabelField?,
    @JsonProperty("disabled") disabled: Boolean = false,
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
    textField = textField,
    inputLabel = inputLabel,
    setValue = setValue,
    label = label,
    disabled = disabled,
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
    imeOptions = imeOptions,
    thirdPartyKeyboardAlertMessage = thirdPartyKeyboardAlertMessage,
) {

    // Resolved once from the raw JSON flag: null or a missing key gives true, so the field counts
    // as visible unless the payload sends false.
    @JsonIgnore
    val visibility = _visibility ?: true

    // Defaults the same way as visibility: absent or null in JSON means true.
    @JsonIgnore
    val updateUponReload = _updateUponReload ?: true

    // Parent settings come from super.clone(), and the phone-specific ones come from this object.
    // Only the two label fields get their own clone() calls. The resolved flags are passed as the
    // raw arguments, so the copy's _visibility and _updateUponReload are never null even when the
    // source's were.
    override fun clone(): InputPhoneField {
        val input = super.clone()
        return InputPhoneField(
            _visibility = visibility,
            keyCountryCode = keyCountryCode,
            keyPhoneNumber = keyPhoneNumber,
            countryCodeLabel = countryCodeLabel?.clone(),
            countryCode = countryCode.clone(),
            errorText = errorText,
            _updateUponReload = updateUponReload,
            messageText = messageText,
            //Parent parameters
            textField = input.textField,
            inputLabel = input.inputLabel,
            setValue = input.setValue,
            label = input.label,
            disabled = input.disabled,
            id = input.id,
            type = input.type,
            version = input.version,
            events = input.events,
            dimension = input.dimension,
            padding = input.padding,
            margin = input.margin,
            backgroundColor = input.backgroundColor,
            gravity = input.gravity,
            border = input.border,
            thirdPartyKeyboardAlertMessage = input.thirdPartyKeyboardAlertMessage,
            imeOptions = input.imeOptions
        )
    }

    // Compares the resolved flags, not the raw ones, so a null _visibility equals an explicit
    // true. The parent's fields are checked last through super.equals.
    override fun equals(other: Any?): Boolean {
        return other is InputPhoneField && this.visibility == other.visibility && this.keyCountryCode == other.keyCountryCode &&
                this.keyPhoneNumber == other.keyPhoneNumber && this.countryCodeLabel == other.countryCodeLabel &&
                this.countryCode == other.countryCode && this.errorText == other.errorText &&
                this.messageText == other.messageText && this.updateUponReload == other.updateUponReload && super.equals(other)
    }

    // Folds the same members equals reads into the parent hash with multiplier 31, using 0 for
    // null optionals. Because the flags are resolved, null and true hash alike, matching equals.
    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + visibility.hashCode()
        result = 31 * result + keyCountryCode.hashCode()
        result = 31 * result + keyPhoneNumber.hashCode()
        result = 31 * result + (countryCodeLabel?.hashCode() ?: 0)
        result = 31 * result + countryCode.hashCode()
        result = 31 * result + (errorText?.hashCode() ?: 0)
        result = 31 * result + (messageText?.hashCode() ?: 0)
        result = 31 * result + updateUponReload.hashCode()
        return result
    }

    // Gson serializes fields by reflection and ignores Jackson annotations, so this text can hold
    // both raw and resolved flags and differ from the Jackson form.
    override fun toString(): String {
        return JsonConverter().toJson(this)
    }

}
