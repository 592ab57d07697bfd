package com.garnelor.jallelor.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * A model class to represent a share action
 *
 * @property shareType text, textAndMedia or uri
 * @property payload the payload message of the action
 * @property mediaUrl the media url
 * @property id the id of the action
 * @property type the type of the action
 * @property version the version of the action
 * @property nextAction the action triggered after completion of this action
 */
@JsonIgnoreProperties(ignoreUnknown = true)
internal class ShareAction @JsonCreator constructor(
    @JsonProperty("id") id: String,
    @JsonProperty("type") type: String,
    @JsonProperty("version") version: Int,
    @JsonProperty("nextAction") nextAction: Action?,
    @JsonProperty("shareType") val shareType: String?,
    @JsonProperty("payload") val payload: String?,
    @JsonProperty("mediaUrl") val mediaUrl: String?
) : Action(id, type, version, nextAction) {

    companion object {
        const val typeValue = "action:share"
    }

    /**
     * This constructor takes id, type, version and nextAction first, unlike the other actions, so
     * the argument order here must match.
     */
    override fun clone(): ShareAction {
        val action = super.clone()
        return ShareAction(action.id, action.type, action.version, action.nextAction, shareType,payload,mediaUrl)
    }

    override fun equals(other: Any?): Boolean {
        return other is ShareAction &&
                this.shareType == other.shareType &&
                this.payload == other.payload &&
                this.mediaUrl == other.mediaUrl &&
                super.equals(other)
    }

    /**
     * All three share fields are nullable, and Kotlin's nullable hashCode returns 0 for null
     * instead of throwing.
     */
    override fun hashCode(): Int {
        var result = super.hashCode()

        result = 31 * result + shareType.hashCode()
        result = 31 * result + payload.hashCode()
        result = 31 * result + mediaUrl.hashCode()

        return result
    }
}
