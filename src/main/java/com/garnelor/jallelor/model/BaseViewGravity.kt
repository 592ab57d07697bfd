/*
 * Maps the thirteen gravity positions to and from the camelCase string names used in view data.
 */
package com.garnelor.jallelor.model

enum class BaseViewGravity {
    LEFT,
    RIGHT,
    CENTER,
    TOP,
    BOTTOM,
    LEFT_TOP,
    LEFT_BOTTOM,
    RIGHT_TOP,
    RIGHT_BOTTOM,
    CENTER_TOP,
    CENTER_BOTTOM,
    CENTER_LEFT,
    CENTER_RIGHT;

    /**
     * Each constant's string is the one getType maps back to it, so getType(g.value, anything)
     * returns g for every constant.
     */
    val value: String
        get() = when (this) {
            LEFT -> "left"
            RIGHT -> "right"
            CENTER -> "center"
            TOP -> "top"
            BOTTOM -> "bottom"
            LEFT_TOP -> "leftTop"
            LEFT_BOTTOM -> "leftBottom"
            RIGHT_TOP -> "rightTop"
            RIGHT_BOTTOM -> "rightBottom"
            CENTER_TOP -> "centerTop"
            CENTER_BOTTOM -> "centerBottom"
            CENTER_LEFT -> "centerLeft"
            CENTER_RIGHT -> "centerRight"
        }

    companion object Shared {
        /**
         * Matching is exact and case-sensitive. Any other value, including null, falls back to
         * defaultType, or to LEFT if defaultType is also null. For example, "centerTop" gives
         * CENTER_TOP, "Left" with RIGHT gives RIGHT, and null with null gives LEFT.
         */
        fun getType(value: String?, defaultType: BaseViewGravity?) : BaseViewGravity {
            return when (value) {
                "left" -> LEFT
                "right" -> RIGHT
                "center" -> CENTER
                "top" -> TOP
                "bottom" -> BOTTOM
                "leftTop" -> LEFT_TOP
                "leftBottom" -> LEFT_BOTTOM
                "rightTop" -> RIGHT_TOP
                "rightBottom" -> RIGHT_BOTTOM
                "centerTop" -> CENTER_TOP
                "centerBottom" -> CENTER_BOTTOM
                "centerLeft" -> CENTER_LEFT
                "centerRight" -> CENTER_RIGHT
                else -> defaultType ?: LEFT
            }
        }
    }
}
