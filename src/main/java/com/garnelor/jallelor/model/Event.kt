/*
 * Defines the base event type that Jackson deserializes polymorphically. The "type" value picks
 * one of the listed subclasses, and each event binds an Action, plus optional haptic feedback, to
 * a trigger. clone deep-copies the action and the feedback, while equals and hashCode look only at
 * those two values.
 */
package com.garnelor.jallelor.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.annotation.JsonSubTypes
import com.fasterxml.jackson.annotation.JsonTypeInfo

/**
 * Because visible is true, the "type" value both selects the class and is passed into the type
 * constructor parameter. A name not listed below, or a missing one, deserializes as a plain Event.
 */
@JsonTypeInfo(
        use = JsonTypeInfo.Id.NAME,
        include = JsonTypeInfo.As.PROPERTY,
        property = "type",
        visible = true,
        defaultImpl = Event::class)
/**
 * Each entry maps one JSON type string to its subclass. A subclass without an entry here will be
 * read as a plain Event.
 */
@JsonSubTypes(
    //General Events
    JsonSubTypes.Type(value = OnClickEvent::class, name = "event:on-click"),
    JsonSubTypes.Type(value = OnKeyEvent::class, name = "event:on-key"),
    JsonSubTypes.Type(value = OnFocusEvent::class, name = "event:on-focus"),
    JsonSubTypes.Type(value = OnLoadEvent::class, name = "event:on-load"),
    JsonSubTypes.Type(value = OnCloseEvent::class, name = "event:on-close"),
    JsonSubTypes.Type(value = OnAnchorEvent::class, name = "event:on-anchor"),

    JsonSubTypes.Type(value = OnCollapseEvent::class, name = "event:on-collapse"),
    JsonSubTypes.Type(value = OnExpandEvent::class, name = "event:on-expand"),

    //Map View
    JsonSubTypes.Type(value = OnChangeEvent::class, name = "event:on-map-change"),
    JsonSubTypes.Type(value = OnIdleEvent::class, name = "event:on-map-idle"),

    // Countdown
    JsonSubTypes.Type(value = OnCountdownCompletedEvent::class, name = "event:on-countdown-completed"),

    // Timerlistener
    JsonSubTypes.Type(value = OnTimerTriggerEvent::class, name = "event:on-timer-triggered"),

    // TabRow
    JsonSubTypes.Type(value = OnTabSelectedEvent::class, name = "event:on-tab-selected"),
    JsonSubTypes.Type(value = OnTabUnselectedEvent::class, name = "event:on-tab-unselected"),

    // Footer Row
    JsonSubTypes.Type(value = OnFooterShownEvent::class, name = "event:on-footer-shown"),
    JsonSubTypes.Type(value = OnFooterHiddenEvent::class, name = "event:on-footer-hidden"),

    // Input Text Field
    JsonSubTypes.Type(value = OnInputValueChangeEvent::class, name = "event:on-input-value-change"),

    JsonSubTypes.Type(value = OnSetImageEvent::class, name = "event:on-set-image"),

    // On Lose focus
    JsonSubTypes.Type(value = OnLoseFocusEvent::class, name = "event:on-lose-focus"),

    // Drag Drop Row
    JsonSubTypes.Type(value = OnRowDropEvent::class, name = "event:on-row-drop"),

    //On Screen Appear
    JsonSubTypes.Type(value = OnScreenAppearEvent::class, name = "event:on-screen-appear"),

    //Drag Drop Grid
    JsonSubTypes.Type(value = OnGridItemOrderChangedEvent::class, name = "event:on-grid-layout-item-order-changed"),

    // date time selector
    JsonSubTypes.Type(value = OnDateTimeSelectedEvent::class, name = "event:on-date-time-selected")
)
@JsonIgnoreProperties(ignoreUnknown = true)
open class Event @JsonCreator constructor(
        @JsonProperty("id") val id: String,
        @JsonProperty("type") val type: String,
        @JsonProperty("version") val version: Int,
        @JsonProperty("action") val action: Action,
        @JsonProperty("hapticFeedback") val hapticFeedback: HapticFeedback? = null
) {
    // Always builds a plain Event, so a subclass that does not override this loses its type on
    // clone.
    open fun clone(): Event {
        return Event(
                id,
                type,
                version,
                action.clone(),
                hapticFeedback?.clone()
        )
    }

    override fun equals(other: Any?): Boolean {
        // id, type and version are ignored. Two events with different ids but equal action and
        // hapticFeedback compare equal, and an instance of any Event subclass can match here.
        return other is Event &&
                action == other.action &&
                hapticFeedback == other.hapticFeedback
    }

    override fun hashCode(): Int {
        // Hashes the same two fields that equals compares, with a null hapticFeedback counting as
        // 0, so equal events get equal hashes.
        var result = action.hashCode()
        result = 31 * result + (hapticFeedback?.hashCode() ?: 0)
        return result
    }
}
