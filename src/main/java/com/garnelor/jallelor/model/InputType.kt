/*
 * Maps the input-type strings used in field JSON to enum constants; each constant returns its
 * string through value, and getType does the reverse lookup.
 */
package com.garnelor.jallelor.model

enum class InputType {
    NUMBER {
        override val value: String
            get() = "number"
    },
    NUMBER_DECIMAL {
        override val value: String
            get() = "numberDecimal"
    },
    PHONE {
        override val value: String
            get() = "phone"
    },
    EMAIL_ADDRESS {
        override val value: String
            get() = "emailAddress"
    },
    TEXT {
        override val value: String
            get() = "text"
    };

    abstract val value: String

    companion object Shared {
        /**
         * Matching is exact and case-sensitive, so any other string, such as "Number" or "date",
         * yields TEXT instead of failing.
         */
        fun getType(value: String): InputType {
            return when (value) {
                "number" -> NUMBER
                "numberDecimal" -> NUMBER_DECIMAL
                "phone" -> PHONE
                "emailAddress" -> EMAIL_ADDRESS
                else -> TEXT
            }
        }
    }
}
