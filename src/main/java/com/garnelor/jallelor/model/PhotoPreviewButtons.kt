/*
 * Holds the retake and confirm buttons of a photo preview plus their layout, built from JSON by
 * Jackson with unknown keys ignored. buttonPosition stays a raw string, which ButtonPosition can
 * map to a constant.
 */
package com.garnelor.jallelor.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
open class PhotoPreviewButtons @JsonCreator constructor(
    @JsonProperty("retakeButton") val retakeButton: ButtonField,
    @JsonProperty("confirmButton") val confirmButton: ButtonField,
    @JsonProperty("buttonPosition") val buttonPosition: String
) {
    enum class ButtonPosition(val value: String) {
        HORIZONTAL("horizontal"),
        VERTICAL("vertical");

        /**
         * Matches value exactly and case-sensitively, so "Horizontal" or an empty string falls
         * back to VERTICAL.
         */
        fun getType(value: String): ButtonPosition {
            return values().firstOrNull { it.value == value } ?: VERTICAL
        }
    }

    fun clone(): PhotoPreviewButtons {
        // Shallow: the copy shares both ButtonField instances with this one.
        return PhotoPreviewButtons(retakeButton, confirmButton, buttonPosition)
    }

    override fun equals(other: Any?): Boolean {
        if (other is PhotoPreviewButtons) {
            return other.retakeButton == this.retakeButton &&
                    other.confirmButton == this.confirmButton &&
                    other.buttonPosition == this.buttonPosition
        }
        return false
    }

    override fun hashCode(): Int {
        // Uses the same three properties as equals, so equal objects hash alike.
        var result = retakeButton.hashCode()
        result = 31 * result + confirmButton.hashCode()
        result = 31 * result + buttonPosition.hashCode()
        return result
    }

}
