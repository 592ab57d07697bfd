package com.garnelor.jallelor.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * A field representing a text field with various configurations such as mode, focus border, and edit text settings.
 *
 * @property _mode The mode of the text field, representing how the text is displayed (defaults to normal).
 * @property _maxLength The maximum number of characters allowed in the text field.
 * @property hintText The hint text displayed inside the text field.
 * @property focusBorder The border of the text field when it is focused.
 * @property onFocus Indicates whether the edit text field should gain focus when the screen loads.
 * @property _onLoadFocusedShowKeyboard Indicates whether the keyboard should be triggered when the field gains focus.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
open class TextField @JsonCreator constructor(
    @JsonProperty("mode") private var _mode: String?,
    @JsonProperty("maxLength") private val _maxLength: Int?,
    @JsonProperty("hintText") val hintText: String?,
    @JsonProperty("focusBorder") val focusBorder: Border?,
    @JsonProperty("onFocus") val onFocus: Boolean,
    @JsonProperty("onLoadFocusedShowKeyboard") private var _onLoadFocusedShowKeyboard: Boolean?,
) {

    /**
     * Represents the mode of the edit field.
     */
    @JsonIgnore
    var mode: String = _mode ?: "normal"

    /**
     * Indicates the maximum number of characters allowed in the edit text field.
     */
    @JsonIgnore
    var maxLength: Int = _maxLength ?: Int.MAX_VALUE

    /**
     * Indicates whether the keyboard should be triggered when the edit text field gains focus.
     */
    @JsonIgnore
    var onLoadFocusedShowKeyboard = _onLoadFocusedShowKeyboard ?: false

    /**
     * Creates a clone of the current TextField object, allowing for safe copying.
     *
     * @return A new TextField instance with the same property values as the current instance.
     */
    fun clone(): TextField {
        // Passes the resolved mode, maxLength and keyboard flag, not the raw nullable inputs, so a
        // clone of a field read with a missing "mode" carries "normal" rather than null. It still
        // compares equal to the source.
        return TextField(
            mode,
            maxLength,
            hintText,
            focusBorder?.clone(),
            onFocus,
            onLoadFocusedShowKeyboard
        )
    }

    /**
     * Checks if this object is equal to another object.
     *
     * @param other The object to compare against
     * @return true if the objects are equal, false otherwise
     */
    override fun equals(other: Any?): Boolean {
        // Compares the resolved values, so a missing maxLength equals an explicit Int.MAX_VALUE
        // and a missing mode equals "normal".
        return if (other is TextField) {
            this.mode == other.mode &&
                    this.maxLength == other.maxLength &&
                    this.hintText == other.hintText &&
                    this.focusBorder == other.focusBorder &&
                    this.onFocus == other.onFocus &&
                    this.onLoadFocusedShowKeyboard == other.onLoadFocusedShowKeyboard
        } else {
            return false
        }
    }

    /**
     * Hashes the same six resolved values that equals compares, so equal fields always hash alike.
     * mode, maxLength and onLoadFocusedShowKeyboard are vars, so changing them while the object
     * sits in a hash-based collection changes its hash.
     */
    override fun hashCode(): Int {
        var result = mode.hashCode()
        // maxLength is added as a plain Int; with the Int.MAX_VALUE default the product wraps
        // around, which Int arithmetic allows.
        result = 31 * result + maxLength
        result = 31 * result + (hintText?.hashCode() ?: 0)
        result = 31 * result + (focusBorder?.hashCode() ?: 0)
        result = 31 * result + onFocus.hashCode()
        result = 31 * result + onLoadFocusedShowKeyboard.hashCode()
        return result
    }
}
