/*
 * Lists the sizing kinds a DefaultDimension type may take.
 */
package com.garnelor.jallelor.model

enum class DefaultDimensionType {
    WrapContent,
    MatchParent,
    ConstraintLayoutMatchParent,
    FixedValue,
    Weight
}
