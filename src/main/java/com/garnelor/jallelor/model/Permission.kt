/*
 * Jackson-bound permission record pairing a type name with an integer level, plus two nested enums
 * that convert between constants and those raw values: PermissionLevel maps to the integers and
 * PermissionType to uppercase strings. As a data class it gets value-based equals and hashCode,
 * and clone builds a new instance from the same two fields.
 */
package com.garnelor.jallelor.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class Permission @JsonCreator constructor(
        @JsonProperty("type") val type: String,
        @JsonProperty("permissionLevel") val permissionLevel: Int
) {

    /**
     * Codes 4 and 5 are unused, so the integer codes are not ordinals; value and getLevel must be
     * changed together.
     */
    enum class PermissionLevel {
        ENABLED_ALLOW,
        ENABLED_WHILE_USING_APP,
        ENABLED_DENY,
        NOT_SUPPORTED,
        DISABLED_ALLOW,
        DISABLED_WHILE_USING_APP,
        DISABLED_DENY;

        val value: Int get() {
            return when (this) {
                ENABLED_ALLOW -> 1
                ENABLED_WHILE_USING_APP -> 2
                ENABLED_DENY -> 3
                NOT_SUPPORTED -> 6
                DISABLED_ALLOW -> 7
                DISABLED_WHILE_USING_APP -> 8
                DISABLED_DENY -> 9
            }

        }

        companion object Shared {
            /**
             * Inverse of value: getLevel(7) gives DISABLED_ALLOW, while an unmapped code such as 4
             * or 0 throws UnsupportedOperationException.
             */
            fun getLevel(value: Int): PermissionLevel {
                return when (value) {
                    1 -> PermissionLevel.ENABLED_ALLOW
                    2 -> PermissionLevel.ENABLED_WHILE_USING_APP
                    3 -> PermissionLevel.ENABLED_DENY
                    6 -> PermissionLevel.NOT_SUPPORTED
                    7 -> PermissionLevel.DISABLED_ALLOW
                    8 -> PermissionLevel.DISABLED_WHILE_USING_APP
                    9 -> PermissionLevel.DISABLED_DENY
                    else -> throw UnsupportedOperationException("Permission level is not supported for value($value)")
                }
            }
        }
    }

    /**
     * Nested type, distinct from the top-level PermissionType in this package, whose constants and
     * lowercase strings differ; inside Permission this name refers to the nested one.
     */
    enum class PermissionType {
        LOCATION,
        BLUETOOTH,
        NFC,
        READ_FILE_ACCESS,
        CAMERA;

        val value: String get() {
            return when (this) {
                LOCATION -> "LOCATION"
                BLUETOOTH -> "BLUETOOTH"
                NFC -> "NFC"
                READ_FILE_ACCESS -> "READ_FILE_ACCESS"
                CAMERA -> "CAMERA"
            }
        }

        companion object Shared {
            /**
             * Exact, case-sensitive match on the constant name, so "location" throws
             * UnsupportedOperationException.
             */
            fun getType(value: String): PermissionType {
                return when (value) {
                    "LOCATION" -> PermissionType.LOCATION
                    "NFC" -> PermissionType.NFC
                    "BLUETOOTH" -> PermissionType.BLUETOOTH
                    "CAMERA" -> PermissionType.CAMERA
                    "READ_FILE_ACCESS" -> PermissionType.READ_FILE_ACCESS
                    else -> throw UnsupportedOperationException("Permission type is not supported for value($value)")
                }
            }
        }
    }

    fun clone(): Permission {
        return Permission(type = this.type, permissionLevel = this.permissionLevel)
    }
}
