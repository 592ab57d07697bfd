/*
 * Describes one tab: its screen parameters, a label and an image for the selected and unselected
 * states, and an optional badge, on top of the events, id, type and version kept by BaseTabField.
 * Jackson builds it from JSON through the annotated constructor and drops unknown keys. clone
 * copies each of these parts through its own clone, while equals and hashCode compare and mix all
 * six together with the base class result.
 */
package com.garnelor.jallelor.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * define the tabField properties
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class TabField @JsonCreator constructor(
    @JsonProperty("screenParams") val screenParams: TabScreenParams,
    @JsonProperty("selectedLabel") val selectedLabel: LabelField?,
    @JsonProperty("unselectedLabel") val unselectedLabel: LabelField?,
    @JsonProperty("selectedImage") val selectedImage: ImageField?,
    @JsonProperty("unselectedImage") val unselectedImage: ImageField?,
    @JsonProperty("badge") val badge: Badge?,
    @JsonProperty("events") events: List<Event>?,
    @JsonProperty("id") id: String,
    @JsonProperty("type") type: String,
    @JsonProperty("version") version: Int
) : BaseTabField(events, id, type, version) {
    /**
     * Creates and returns a copy of this object.
     *
     * @return a clone of this instance.
     */
    public override fun clone(): TabField {
        // The base fields, including events, come from BaseTabField's clone. The six tab-specific
        // parts are each cloned, and any null part stays null.
        val obj = super.clone()
        return TabField(
            screenParams.clone(),
            selectedLabel?.clone(),
            unselectedLabel?.clone(),
            selectedImage?.clone(),
            unselectedImage?.clone(),
            badge?.clone(),
            obj.events,
            obj.id,
            obj.type,
            obj.version
        )
    }

    override fun equals(other: Any?): Boolean {
        return other is TabField &&
                screenParams == other.screenParams &&
                selectedLabel == other.selectedLabel &&
                unselectedLabel == other.unselectedLabel &&
                selectedImage == other.selectedImage &&
                unselectedImage == other.unselectedImage &&
                badge == other.badge &&
                super.equals(other)
    }

    /**
     * Null parts count as 0. A tab with only screenParams set therefore hashes to (base*31 + s)
     * multiplied by 31 five more times, where s is the screenParams hash.
     */
    override fun hashCode(): Int {
        var hashCode = super.hashCode()
        hashCode = hashCode * 31 + screenParams.hashCode()
        hashCode = hashCode * 31 + (selectedLabel?.hashCode() ?: 0)
        hashCode = hashCode * 31 + (unselectedLabel?.hashCode() ?: 0)
        hashCode = hashCode * 31 + (selectedImage?.hashCode() ?: 0)
        hashCode = hashCode * 31 + (unselectedImage?.hashCode() ?: 0)
        hashCode = hashCode * 31 + (badge?.hashCode() ?: 0)
        return hashCode
    }
}
