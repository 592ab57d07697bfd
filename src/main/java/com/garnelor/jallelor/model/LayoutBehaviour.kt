/*
 * Lists three layout behaviours, each built with a string equal to its name.
 */
package com.garnelor.jallelor.model

enum class LayoutBehaviour(value: String) {
    FILL_SPACE("FILL_SPACE"),
    PERCENT("PERCENT"),
    UNIT("UNIT")
}
