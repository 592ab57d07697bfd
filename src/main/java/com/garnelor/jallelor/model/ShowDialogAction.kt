/*
 * Models a dialog action read from JSON by Jackson: an optional title, description and layout, a
 * list of buttons, and the base Action fields. The nullable cancelable and actionAsync flags are
 * settled once in the init block into non-null properties, and clone, equals and hashCode use only
 * these settled values. clone builds a new dialog with its own copies of the layout and buttons,
 * and takes id, type, version and nextAction from the base clone.
 */
package com.garnelor.jallelor.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Jackson skips unknown JSON keys instead of failing, so extra fields in the payload are dropped
 * quietly.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class ShowDialogAction @JsonCreator constructor(
    @JsonProperty(value = "cancelable") private val _cancelable: Boolean? = null,
    @JsonProperty(value = "title") val title: String?,
    @JsonProperty(value = "description") val description: String?,
    @JsonProperty(value = "layout") val layout: LinearLayoutField?,
    @JsonProperty(value = "buttons") val buttons: List<ButtonField>,
    @JsonProperty(value = "actionAsync") val _actionAsync: Boolean? = null,
    @JsonProperty(value = "id") id: String,
    @JsonProperty(value = "type") type: String,
    @JsonProperty(value = "version") version: Int,
    @JsonProperty(value = "nextAction") nextAction: Action?,
) : Action(id, type, version, nextAction) {

    companion object {
        /**
         * The constructor does not check that the incoming type string matches this constant.
         */
        const val typeValue = "action:show-dialog"
    }

    /**
     * Never null after construction: true when the JSON omits the flag or sends null.
     */
    @field:JsonIgnore
    val cancelable: Boolean

    @field:JsonIgnore
    val actionAsync: Boolean

    // Missing JSON flags fall back to a cancelable, synchronous dialog
    init {
        cancelable = _cancelable ?: true
        actionAsync = _actionAsync ?: false
    }

    /**
     * The settled flags go back in as the nullable constructor arguments, so the copy keeps them
     * without defaulting again.
     */
    override fun clone(): ShowDialogAction {
        val clone = super.clone()
        return ShowDialogAction(
            _cancelable = cancelable,
            title = title,
            description = description,
            layout = layout?.clone(),
            buttons = buttons.map { it.clone() },
            _actionAsync = actionAsync,
            id = clone.id,
            type = clone.type,
            version = clone.version,
            nextAction = clone.nextAction,
        )
    }

    /**
     * Compares settled flags, so a dialog whose JSON omits cancelable equals one that sends
     * cancelable true.
     */
    override fun equals(other: Any?): Boolean {
        return other is ShowDialogAction &&
                cancelable == other.cancelable &&
                title == other.title &&
                description == other.description &&
                layout == other.layout &&
                buttons == other.buttons &&
                actionAsync == other.actionAsync &&
                super.equals(other)
    }

    /**
     * Uses the same fields as equals, in the same order, with 0 for a null title, description or
     * layout, so equal dialogs hash alike.
     */
    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + cancelable.hashCode()
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + (description?.hashCode() ?: 0)
        result = 31 * result + (layout?.hashCode() ?: 0)
        result = 31 * result + buttons.hashCode()
        result = 31 * result + actionAsync.hashCode()
        return result
    }

}
