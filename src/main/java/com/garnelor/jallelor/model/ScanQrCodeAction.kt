package com.garnelor.jallelor.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * A model class to represent a 'scan-qrcode' action.
 * This action scans a QR code.
 *
 * @property form                           the form id
 * @property key                            the key's property
 * @property _pageTitle                     the title will displayed on the page
 * @property _descriptionTitle              the title will displayed
 * @property _descriptionBody               the body will displayed
 * @property _descriptionLinkColor          the text link's color
 * @property _descriptionLinkText           the text link will displayed
 * @property descriptionLinkDeeplinkAction  the deeplink action
 * @property id the id of the action
 * @property type the type of the action
 * @property version the version of the action
 * @property nextAction the action triggered after completion of this action
 * @property params      the custom parameters of the action
 */
@JsonIgnoreProperties(ignoreUnknown = true)
internal class ScanQrCodeAction @JsonCreator constructor(
    @JsonProperty("form") val form: String,
    @JsonProperty("key") val key: String,
    @JsonProperty("pageTitle") val _pageTitle: String? = null,
    @JsonProperty("descriptionTitle") val _descriptionTitle: String? = null,
    @JsonProperty("descriptionBody") val _descriptionBody: String? = null,
    @JsonProperty("descriptionLinkColor") val _descriptionLinkColor: String? = null,
    @JsonProperty("descriptionLinkText") val _descriptionLinkText: String? = null,
    @JsonProperty("descriptionLinkDeeplinkAction") val descriptionLinkDeeplinkAction: DeeplinkAction? = null,
    @JsonProperty("params") val params: HashMap<String, Any?>?,
    @JsonProperty("id") id: String,
    @JsonProperty("type") type: String,
    @JsonProperty("version") version: Int,
    @JsonProperty("nextAction") nextAction: Action?
) : Action(id, type, version, nextAction) {

    /**
     * The constructor takes the nullable JSON values; the non-null views below are what clone,
     * equals and hashCode use.
     */
    companion object {
        const val typeValue = "action:scan-qrcode"
    }

    /**
     * A missing or null "pageTitle" becomes an empty string, so callers never handle null. The
     * same applies to the four description fields below.
     */
    @field:JsonIgnore
    val pageTitle: String = _pageTitle ?: ""

    @field:JsonIgnore
    val descriptionTitle: String = _descriptionTitle ?: ""

    @field:JsonIgnore
    val descriptionBody: String = _descriptionBody ?: ""

    @field:JsonIgnore
    val descriptionLinkColor: String = _descriptionLinkColor ?: ""

    @field:JsonIgnore
    val descriptionLinkText: String = _descriptionLinkText ?: ""

    /**
     * The non-null views go into the underscore parameters, so a clone has "" where the original
     * held null. Equality still holds because equals compares only the views. params gets a new
     * HashMap, so keys can change on either side independently, but the values and the deeplink
     * action stay shared.
     */
    override fun clone(): ScanQrCodeAction {
        val action = super.clone()
        return ScanQrCodeAction(
            form, key,
            pageTitle, descriptionTitle, descriptionBody, descriptionLinkColor, descriptionLinkText, descriptionLinkDeeplinkAction,
            params?.let { HashMap(it) },
            action.id, action.type, action.version, action.nextAction
        )
    }

    /**
     * A null description field and an empty string compare equal here. hashCode uses the same
     * views, so both methods stay consistent.
     */
    override fun equals(other: Any?): Boolean {
        return other is ScanQrCodeAction &&
                form == other.form && key == other.key &&
                pageTitle == other.pageTitle && descriptionTitle == other.descriptionTitle && descriptionBody == other.descriptionBody &&
                descriptionLinkColor == other.descriptionLinkColor && descriptionLinkText == other.descriptionLinkText && descriptionLinkDeeplinkAction == other.descriptionLinkDeeplinkAction &&
                params == other.params && super.equals(other)
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + form.hashCode()
        result = 31 * result + key.hashCode()
        result = 31 * result + pageTitle.hashCode()
        result = 31 * result + descriptionTitle.hashCode()
        result = 31 * result + descriptionBody.hashCode()
        result = 31 * result + descriptionLinkColor.hashCode()
        result = 31 * result + descriptionLinkText.hashCode()
        // Kotlin's hashCode on a nullable reference gives 0 for null, so this line and the next
        // cannot throw.
        result = 31 * result + descriptionLinkDeeplinkAction.hashCode()
        result = 31 * result + params.hashCode()
        return result
    }

}
