/*
 * Extends the library's floating action button with a showFreshChatCount flag read from JSON, and
 * turns null inputs into defaults: buttonType becomes "default" and the flag becomes false. clone
 * copies the base fields through super.clone, then rebuilds this subclass from that copy so that
 * both values carry over.
 */
package com.garnelor.chargeev.jallelor.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.garnelor.jallelor.model.Event
import com.garnelor.jallelor.model.FloatingActionButton

@JsonIgnoreProperties(ignoreUnknown = true)
open class MyFloatingActionButton @JsonCreator constructor (
    @JsonProperty("showFreshChatCount") val _showFreshChatCount: Boolean? = null,
    @JsonProperty("id") id: String,
    @JsonProperty("type") type: String,
    @JsonProperty("version") version: Int,
    @JsonProperty("buttonType") _buttonType: String? = "default",
    @JsonProperty("buttonColor") buttonColor: String?,
    @JsonProperty("buttonSize") buttonSize: String?,
    @JsonProperty("iconUrl") iconUrl: String?,
    @JsonProperty("gravity") gravity: String?,
    @JsonProperty("margin") margin: DoubleArray?,
    @JsonProperty("badgeCount") badgeCount: Int?,
    @JsonProperty("events") events: List<Event>?
) : FloatingActionButton(
    id = id,
    type = type,
    version = version,
    _buttonType = _buttonType,
    buttonColor = buttonColor,
    buttonSize = buttonSize,
    iconUrl = iconUrl,
    gravity = gravity,
    margin = margin,
    badgeCount = badgeCount,
    events = events
){
    /**
     * The parameter default applies only when a Kotlin caller omits the argument. Jackson may pass
     * an explicit null, so this override also maps {"buttonType": null} to "default".
     */
    override val buttonType = _buttonType ?: "default"
    /**
     * Hidden from Jackson so this derived value is not treated as a second JSON property; a null
     * or absent flag reads as false.
     */
    @field:JsonIgnore
    val showFreshChatCount = (_showFreshChatCount ?: false)

    override fun clone(): MyFloatingActionButton {
        val copy = super.clone()
        // Passes the already-defaulted showFreshChatCount and buttonType, so a clone of a button
        // built with nulls carries false and "default".
        return MyFloatingActionButton(
            showFreshChatCount,
            copy.id,
            copy.type,
            copy.version,
            buttonType,
            copy.buttonColor,
            copy.buttonSize,
            copy.iconUrl,
            copy.gravity,
            copy.margin,
            copy.badgeCount,
            copy.events
        )
    }

}
