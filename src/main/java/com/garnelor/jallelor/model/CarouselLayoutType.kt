/*
 * Lists the two layout kinds a carousel item can be set to.
 */
package com.garnelor.jallelor.model

enum class CarouselLayoutType {
    ListType,
    GridType,
}
