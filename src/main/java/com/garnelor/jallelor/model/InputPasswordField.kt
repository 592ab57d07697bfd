/*
 * Models a password input that Jackson builds from JSON. It layers icon URLs for showing and
 * hiding the password, message texts and two flags on top of the text-input properties handled by
 * BaseTextInput. Missing visibility and updateUponReload flags both default to true and are
 * resolved once at construction. Clone takes the base fields from the base clone and passes this
 * class's own fields as they are. Equals and hashCode compare the resolved flags and each own
 * field before deferring to the base class.
 */
package com.garnelor.jallelor.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class InputPasswordField @JsonCreator constructor(
    @JsonProperty("visibility") var _visibility: Boolean? = null,
    @JsonProperty("hidePasswordIconUrl") val hidePasswordIconUrl: String?,
    @JsonProperty("showPasswordIconUrl") val showPasswordIconUrl: String?,
    @Deprecated("Uses messageText instead") @JsonProperty("errorText") val errorText: String?,
    @JsonProperty("messageText") val messageText: String?,
    @JsonProperty("updateUponReload") val _updateUponReload: Boolean? = null,
    // BaseTextInput
    @JsonProperty("textField") textField: TextField?,
    @JsonProperty("inputLabel") inputLabel: LabelField,
    @JsonProperty("setValue") setValue: String?,
    @JsonProperty("label") label: LabelField?,
    @JsonProperty("disabled") disabled: Boolean = false,
    // BaseField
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
    @JsonProperty("imeOptions") imeOptions: List<String>? = null
) : BaseTextInput(
    textField,
    inputLabel,
    setValue,
    label,
    disabled,
    // BaseField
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

    // Resolved from _visibility at construction, and an absent value means true.
    @JsonIgnore
    val visibility = _visibility ?: true

    // An absent updateUponReload means true.
    @JsonIgnore
    val updateUponReload = _updateUponReload ?: true

    // Passes the resolved flags back as the raw constructor values, so a clone never holds nulls
    // for them; errorText is still copied even though it is marked deprecated.
    override fun clone(): InputPasswordField {
        val common = super.clone()
        return InputPasswordField(
            this.visibility,
            hidePasswordIconUrl,
            showPasswordIconUrl,
            errorText,
            messageText,
            this.updateUponReload,
            // BaseTextInput
            common.textField,
            common.inputLabel,
            common.setValue,
            // BaseInput
            common.label,
            common.disabled,
            // BaseField
            common.id,
            common.type,
            common.version,
            common.events,
            common.dimension,
            common.padding,
            common.margin,
            common.backgroundColor,
            common.gravity,
            common.border,
            common.thirdPartyKeyboardAlertMessage,
            common.imeOptions
        )
    }

    // Compares the resolved flags, so an object built with a null visibility equals one built with
    // true when all other fields match.
    override fun equals(other: Any?): Boolean {
        return other is InputPasswordField &&
            other.visibility == visibility &&
            other.hidePasswordIconUrl == hidePasswordIconUrl &&
            other.showPasswordIconUrl == showPasswordIconUrl &&
            other.errorText == errorText &&
            other.messageText == messageText &&
            other.updateUponReload == updateUponReload &&
            super.equals(other)
    }

    // Hashes each nullable string as 0 when it is null and mixes each field in with 31, covering
    // the same fields that equals compares.
    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + visibility.hashCode()
        result = 31 * result + (hidePasswordIconUrl?.hashCode() ?: 0)
        result = 31 * result + (showPasswordIconUrl?.hashCode() ?: 0)
        result = 31 * result + (errorText?.hashCode() ?: 0)
        result = 31 * result + (messageText?.hashCode() ?: 0)
        result = 31 * result + updateUponReload.hashCode()
        return result
    }
}
