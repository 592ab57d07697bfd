/*
 * Holds a success flag and a message, either of which may be null.
 */
package com.garnelor.chargeev.jallelor.model

data class MyJalleLorSubmitErrorResponse(
    val success: Boolean?,
    val message: String?
)
