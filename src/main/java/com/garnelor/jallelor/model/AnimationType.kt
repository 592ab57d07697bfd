/*
 * Converts animation names between JSON strings and enum constants; for each of the three
 * constants, getType(value) returns that constant.
 */
package com.garnelor.jallelor.model

enum class AnimationType {
    NONE, LEFT_TO_RIGHT, TOP_TO_BOTTOM;

    companion object Shared {
        /**
         * Null or any unrecognised string falls back to NONE.
         */
        fun getType(value: String?) = when (value) {
            "none" -> NONE
            "leftToRight" -> LEFT_TO_RIGHT
            "bottomUp" -> TOP_TO_BOTTOM
            else -> NONE
        }
    }

    val value get() = when (this) {
        NONE -> "none"
        LEFT_TO_RIGHT -> "leftToRight"
        TOP_TO_BOTTOM -> "bottomUp"
    }
}
