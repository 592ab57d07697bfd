/*
 * Permission kinds with lowercase string codes: getValue gives each constant's code, and getType
 * maps a code back to its constant.
 */
package com.garnelor.jallelor.model

enum class PermissionType {
    LOCATION_FOREGROUND,
    LOCATION_BACKGROUND,
    BLUETOOTH;

    fun getValue(): String {
        return when (this) {
            LOCATION_FOREGROUND -> "location_foreground"
            LOCATION_BACKGROUND -> "location_background"
            BLUETOOTH -> "bluetooth"
        }
    }

    companion object Shared {
        /**
         * Inverse of getValue for all three constants, and case-sensitive: "bluetooth" gives
         * BLUETOOTH, but "BLUETOOTH" or any other string throws UnsupportedOperationException.
         */
        fun getType(value: String): PermissionType {
            return when (value) {
                "location_foreground" -> PermissionType.LOCATION_FOREGROUND
                "location_background" -> PermissionType.LOCATION_BACKGROUND
                "bluetooth" -> PermissionType.BLUETOOTH
                else -> throw UnsupportedOperationException("Permission type is not supported for value($value)")
            }
        }
    }
}
