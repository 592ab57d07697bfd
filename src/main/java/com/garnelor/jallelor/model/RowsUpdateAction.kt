/*
 * Represents an action carrying a list of rows, read by Jackson on top of the shared Action
 * properties, with a companion that holds the type string "action:rows-update".
 */
package com.garnelor.jallelor.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class RowsUpdateAction @JsonCreator constructor(
    @JsonProperty("rows") val rows: List<Row>,
    @JsonProperty("id") id: String,
    @JsonProperty("type") type: String,
    @JsonProperty("version") version: Int,
    @JsonProperty("nextAction") nextAction: Action?
) : Action(id, type, version, nextAction) {
    /**
     * Calls clone on every row and collects the results into a new ArrayList, so the copy's list
     * shares no row objects with this action; the other properties come from Action's clone.
     */
    public override fun clone(): RowsUpdateAction {
        val action = super.clone()
        return RowsUpdateAction(ArrayList(rows.map { it.clone() }), action.id, action.type, action.version, action.nextAction)
    }

    override fun equals(other: Any?): Boolean {
        return if (other is RowsUpdateAction) {
            this.rows == other.rows && super.equals(other)
        } else false
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + rows.hashCode()
        return result
    }


    companion object {
        const val typeValue = "action:rows-update"
    }
}
