/*
 * Action that navigates back, optionally refreshing, running a nested action and passing params.
 * backCount resolves to 1 when JSON omits it. Clone, equals and hashCode extend the Action base
 * versions with these fields.
 */
package com.garnelor.jallelor.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class NavigateBackAction @JsonCreator constructor(
    @JsonProperty("refresh") val refresh: Boolean?,
    @JsonProperty("action") val action: Action?,
    @JsonProperty("params") val params: HashMap<String, Any>?,
    @JsonProperty("backCount") private val _backCount: Int? = null,
    @JsonProperty("id") id: String,
    @JsonProperty("type") type: String,
    @JsonProperty("version") version: Int,
    @JsonProperty("nextAction") nextAction: Action?
) : Action(id = id, type = type, version = version, nextAction = nextAction) {

    @JsonIgnore
    val backCount: Int = _backCount ?: 1

    override fun clone() =
        super.clone().let {
            // The nested action is cloned and params is copied into a new HashMap, but the map's
            // values are shared with the original.
            NavigateBackAction(
                refresh,
                action?.clone(),
                params?.let { item -> HashMap(item) },
                backCount,
                it.id,
                it.type,
                it.version,
                it.nextAction
            )
        }


    override fun equals(other: Any?): Boolean {
        if (other !is NavigateBackAction) return false
        // Compares the resolved backCount, so an omitted count equals an explicit 1.
        return refresh == other.refresh
                && action == other.action
                && params == other.params
                && backCount == other.backCount
                && super.equals(other)
    }


    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + (refresh?.hashCode() ?: 0)
        result = 31 * result + (action?.hashCode() ?: 0)
        result = 31 * result + (params?.hashCode() ?: 0)
        // backCount is a non-null Int, so it is added directly with no null check.
        result = 31 * result + backCount
        return result
    }

    companion object {
        const val typeValue = "action:navigate-back"
    }
}
