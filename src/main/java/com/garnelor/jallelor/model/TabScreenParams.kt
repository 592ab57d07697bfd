/*
 * Holds the parameters of a tab screen request as read from JSON by Jackson, which skips unknown
 * keys, and resolves two optional flags to false when they are absent. clone gives a copy whose
 * params map is a fresh HashMap. equals and hashCode compare the same ten values, using the
 * resolved flags rather than the raw ones.
 */
package com.garnelor.jallelor.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class TabScreenParams @JsonCreator constructor(
    @JsonProperty("screen")
    val screen: String,
    @JsonProperty("appName")
    val appName: String?,
    @JsonProperty("pageNum")
    val pageNum: Int?,
    @JsonProperty("pageSize")
    val pageSize: Int?,
    @JsonProperty("paginateLoadFooter")
    val _paginateLoadFooter: Boolean? = null,
    @JsonProperty("params")
    val params: HashMap<String, Any>?,
    @JsonProperty("actionId")
    val actionId: String?,
    @JsonProperty("actionBar")
    val _actionBar: Boolean? = null,
    @JsonProperty("loadingScreen")
    val loadingScreen: LinearLayoutField? = null,
    @JsonProperty("loadingScreenActionBar")
    val loadingScreenActionBar: ActionBar? = null
) {

    /**
     * Resolved once at construction: a missing or null paginateLoadFooter key reads as false here,
     * while _paginateLoadFooter keeps the raw null.
     */
    @JsonIgnore
    val paginateLoadFooter = _paginateLoadFooter ?: false

    @JsonIgnore
    val actionBar = _actionBar ?: false

    fun clone(): TabScreenParams {
        // Passes the resolved flags into the raw slots, so a null _actionBar becomes false in the
        // copy; equals still holds because it compares only resolved values. Only the params map
        // is copied, and its values and the loading screen objects are shared with the original.
        return TabScreenParams(
            screen, appName, pageNum, pageSize,
            paginateLoadFooter, params?.let { HashMap(it) },
            actionId, actionBar, loadingScreen, loadingScreenActionBar
        )
    }

    override fun equals(any: Any?): Boolean {

        any?.let {

            if (it is TabScreenParams) {
                if (this.screen == it.screen &&
                    this.appName == it.appName &&
                    this.pageNum == it.pageNum &&
                    this.pageSize == it.pageSize &&
                    this.paginateLoadFooter == it.paginateLoadFooter &&
                    this.params == it.params &&
                    this.actionId == it.actionId &&
                    this.actionBar == it.actionBar &&
                    this.loadingScreen == it.loadingScreen &&
                    this.loadingScreenActionBar == it.loadingScreenActionBar
                ) {
                    return true
                }
            }

        }

        return false
    }

    override fun hashCode(): Int {
        var result = screen.hashCode()
        result = 31 * result + (appName?.hashCode() ?: 0)
        // Integers are mixed in as their own value, so pageNum 3 adds 3 and null adds 0, which
        // makes null and 0 hash alike.
        result = 31 * result + (pageNum ?: 0)
        result = 31 * result + (pageSize ?: 0)
        result = 31 * result + paginateLoadFooter.hashCode()
        result = 31 * result + (params?.hashCode() ?: 0)
        result = 31 * result + (actionId?.hashCode() ?: 0)
        result = 31 * result + actionBar.hashCode()
        result = 31 * result + (loadingScreen?.hashCode() ?: 0)
        result = 31 * result + (loadingScreenActionBar?.hashCode() ?: 0)
        return result
    }
}
