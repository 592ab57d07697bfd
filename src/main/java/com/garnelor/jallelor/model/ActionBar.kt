/*
 * Models an action bar read from JSON: title and colors, icon buttons, back-press settings and
 * events, logos and a badge. clone makes a deep copy of every nested object. equals and hashCode
 * match bars on this content alone, ignoring id, type and version.
 */
package com.garnelor.jallelor.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Unknown JSON fields are skipped, and every content field is nullable, so a field left out of the
 * JSON stays null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
open class ActionBar @JsonCreator constructor(
    @JsonProperty("id")
    open val id: String,

    @JsonProperty("type")
    open val type: String,

    @JsonProperty("version")
    open val version: Int,

    @JsonProperty("title")
    open val title: String?,

    @JsonProperty("textColor")
    open val textColor: String?,

    @JsonProperty("actionBarColor")
    open val actionBarColor: String?,

    @JsonProperty("icon")
    open val icon: ButtonField?,

    @JsonProperty("icons")
    open val icons: List<ActionBarButton>?,

    @JsonProperty("allowBackPressed")
    open val allowBackPressed: Boolean?,

    @JsonProperty("backPressEvents")
    open val backPressEvents: List<Event>?,

    @JsonProperty("logo")
    open val logo: ImageField?,

    @JsonProperty("backLogo")
    open val backLogo: ImageField?,

    @JsonProperty("badge")
    open val badge: Badge?
) {
    /**
     * Strings and allowBackPressed are immutable and shared with the copy. Icon, every icons and
     * backPressEvents entry, logo, backLogo and badge are cloned, and a null stays null. The
     * result is a plain ActionBar even when this is called on a subclass.
     */
    fun clone(): ActionBar {
        return ActionBar(id, type, version, title, textColor, actionBarColor, icon?.clone(), icons?.map { it.clone() }, allowBackPressed, backPressEvents?.map { it.clone() }, logo?.clone(), backLogo?.clone(), badge?.clone())
    }

    /**
     * Lists compare element by element, so a bar whose icons is null does not equal one whose
     * icons is an empty list.
     */
    override fun equals(other: Any?): Boolean {
        return  other is ActionBar && title == other.title && textColor == other.textColor &&
                actionBarColor == other.actionBarColor && icon == other.icon && icons == other.icons &&
                allowBackPressed == other.allowBackPressed && backPressEvents == other.backPressEvents &&
                logo == other.logo && backLogo == other.backLogo && badge == other.badge
    }

    /**
     * Covers the same ten fields as equals, so equal bars hash alike.
     */
    override fun hashCode(): Int {
        var result = title?.hashCode() ?: 0
        result = 31 * result + (textColor?.hashCode() ?: 0)
        result = 31 * result + (actionBarColor?.hashCode() ?: 0)
        result = 31 * result + (icon?.hashCode() ?: 0)
        result = 31 * result + (icons?.hashCode() ?: 0)
        result = 31 * result + (allowBackPressed?.hashCode() ?: 0)
        result = 31 * result + (backPressEvents?.hashCode() ?: 0)
        result = 31 * result + (logo?.hashCode() ?: 0)
        result = 31 * result + (backLogo?.hashCode() ?: 0)
        result = 31 * result + (badge?.hashCode() ?: 0)
        return result
    }

}
