/*
 * Models a text input component read from JSON by Jackson, adding a text field, an input label,
 * the current value, keyboard options and an update timestamp to the inherited input properties.
 * The constructor forwards the shared view properties to BaseInput. clone builds a new instance
 * from the superclass clone plus this class's own fields. equals and hashCode use the same set of
 * fields, so they stay consistent, and the companion turns a mode string into an icon state.
 */
package com.garnelor.jallelor.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

open class BaseTextInput @JsonCreator constructor(
    @JsonProperty("textField") val textField: TextField?,
    @JsonProperty("inputLabel") val inputLabel: LabelField,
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
    @JsonProperty("thirdPartyKeyboardAlertMessage") val thirdPartyKeyboardAlertMessage: String? = null,
    @JsonProperty("imeOptions") val imeOptions: List<String>? = null,
) : BaseInput(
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
    border = border
) {
    /**
     * Unlike the other constructor values, this can change after construction; clone copies it,
     * but equals and hashCode ignore it.
     */
    var setValue: String? = setValue
    /**
     * This is not a constructor parameter, so every new instance starts at 0. It takes part in
     * equals and hashCode, so two inputs that differ only in timestamp are unequal.
     */
    var updateTimeStamp: Long = 0

    companion object {
        /**
         * Matching is exact and case-sensitive: "valid" gives VALID, "invalid" gives INVALID, and
         * anything else, such as "Valid" or "pending", gives NORMAL.
         */
        fun getIconType(mode: String): IconType {
            return when (mode) {
                "valid" -> IconType.VALID
                "invalid" -> IconType.INVALID
                else -> IconType.NORMAL
            }
        }
    }

    override fun clone(): BaseTextInput {
        // Inherited properties are read from the superclass clone rather than from this, so
        // whatever copying that clone does carries over. The String and list fields are passed on
        // as the same references.
        val clone = super.clone()
        // The constructor has no parameter for updateTimeStamp, so it is set afterwards in apply.
        // Without that step the clone would hold 0 and would not equal its source.
        return BaseTextInput(
            textField = textField?.clone(),
            inputLabel = inputLabel.clone(),
            setValue = setValue,
            label = clone.label,
            disabled = clone.disabled,
            id = clone.id,
            type = clone.type,
            version = clone.version,
            events = clone.events,
            dimension = clone.dimension,
            padding = clone.padding,
            margin = clone.margin,
            backgroundColor = clone.backgroundColor,
            gravity = clone.gravity,
            border = clone.border,
            thirdPartyKeyboardAlertMessage = thirdPartyKeyboardAlertMessage,
            imeOptions = imeOptions,
        ).apply { updateTimeStamp = this@BaseTextInput.updateTimeStamp }
    }

    override fun equals(other: Any?): Boolean {
        if (other is BaseTextInput) {
            // inputLabel and setValue are not compared, so inputs that differ only in those count
            // as equal.
            return textField == other.textField && updateTimeStamp == other.updateTimeStamp
                    && thirdPartyKeyboardAlertMessage == other.thirdPartyKeyboardAlertMessage
                    && imeOptions == other.imeOptions && super.equals(other)
        }
        return false
    }


    override fun hashCode(): Int {
        var result = super.hashCode()
        // Each field is folded in with the usual multiply-by-31 step, with null mapping to 0, over
        // the same fields that equals checks.
        result = 31 * result + (textField?.hashCode() ?: 0)
        result = 31 * result + updateTimeStamp.hashCode()
        result = 31 * result + (thirdPartyKeyboardAlertMessage?.hashCode() ?: 0)
        result = 31 * result + (imeOptions?.hashCode() ?: 0)
        return result
    }

    enum class IconType {
        VALID, INVALID, NORMAL
    }
}
