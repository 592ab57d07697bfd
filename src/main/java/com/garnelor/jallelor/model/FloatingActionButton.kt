/*
 * A floating action button read from JSON that extends no base class and holds its own id, type,
 * version, appearance, badge count and events. A missing button type resolves to "default" when
 * the object is built. clone copies the margin array and clones each event. equals and hashCode
 * cover the same set of properties.
 */
package com.garnelor.jallelor.model

import app.jallelor.ui.FieldViewBinder
import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
open class FloatingActionButton @JsonCreator constructor(
    @JsonProperty("id") open val id: String,
    @JsonProperty("type") open val type: String,
    @JsonProperty("version") open val version: Int,
    @JsonProperty("buttonType") open val _buttonType: String? = null,
    @JsonProperty("buttonColor") open val buttonColor: String?,
    @JsonProperty("buttonSize") open val buttonSize: String?,
    @JsonProperty("iconUrl") open val iconUrl: String?,
    @JsonProperty("gravity") open val gravity: String?,
    @JsonProperty("margin") open val margin: DoubleArray?,
    @JsonProperty("badgeCount") open var badgeCount: Int?,
    @JsonProperty("events") open val events: List<Event>?,
) {
    /**
     * This is resolved once, at construction. clone passes the resolved value back as _buttonType,
     * so a clone's _buttonType is "default" where the original's was null. Its buttonType, and so
     * equality, still match.
     */
    @JsonIgnore open val buttonType = _buttonType ?: "default"

    open fun clone(): FloatingActionButton =
        FloatingActionButton(id, type, version, buttonType, buttonColor, buttonSize, iconUrl, gravity, margin?.clone(), badgeCount, events?.map { it.clone() })

    /**
     * type and version are not compared, so buttons that differ only in those are equal. margin
     * goes through FieldViewBinder.paddingEquals rather than ==, which on a DoubleArray compares
     * references only.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is FloatingActionButton) {
            id == other.id &&
                buttonType == other.buttonType &&
                buttonColor == other.buttonColor &&
                buttonSize == other.buttonSize &&
                iconUrl == other.iconUrl &&
                gravity == other.gravity &&
                FieldViewBinder.paddingEquals(margin, other.margin) &&
                badgeCount == other.badgeCount &&
                events == other.events
        } else {
            false
        }
    }

    override fun hashCode(): Int {
        var code = id.hashCode()
        code = 31 * code + buttonType.hashCode()
        code = 31 * code + (buttonColor?.hashCode() ?: 0)
        code = 31 * code + (buttonSize?.hashCode() ?: 0)
        code = 31 * code + (iconUrl?.hashCode() ?: 0)
        code = 31 * code + (gravity?.hashCode() ?: 0)
        // contentHashCode hashes the array's elements, so equal margins held in separate arrays
        // give the same value.
        code = 31 * code + (margin?.contentHashCode() ?: 0)
        code = 31 * code + (badgeCount?.hashCode() ?: 0)
        code = 31 * code + (events?.hashCode() ?: 0)
        return code
    }
}
