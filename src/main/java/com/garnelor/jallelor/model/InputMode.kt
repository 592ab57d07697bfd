/*
 * Maps input validation modes to and from lowercase strings.
 */
package com.garnelor.jallelor.model

enum class InputMode {
    NORMAL, VALID, INVALID, ;

    val value: String
        get() = when (this) {
            NORMAL -> "normal"
            VALID -> "valid"
            INVALID -> "invalid"
        }

    companion object Shared {
        /**
         * Any string other than exactly "valid" or "invalid", including other letter cases such as
         * "Valid", yields NORMAL.
         */
        fun getMode(value: String): InputMode {
            return if (value == "valid") {
                VALID
            } else if (value == "invalid") {
                INVALID
            } else {
                NORMAL
            }
        }
    }
}
