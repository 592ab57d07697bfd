/*
 * Plain holder for a screen name, URL path, optional Throwable and time string.
 */
package com.garnelor.jallelor.model

class CrashlyticsParams (
    val screen: String,
    val urlPath: String,
    val exception: Throwable?,
    val time: String
)
