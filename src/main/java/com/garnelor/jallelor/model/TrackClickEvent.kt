/*
 * Mutable holder of click details; strings default to empty, tracking to null.
 */
package com.garnelor.jallelor.model

class TrackClickEvent(
    var screenName: String = "",
    var baseViewId: String = "",
    var baseViewType: String = "",
    var baseViewDescription: String = "",
    val tracking: Tracking? = null
)
