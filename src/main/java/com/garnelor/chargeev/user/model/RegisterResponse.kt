/*
 * Holds a response's nullable code, description and untyped data map.
 */
package com.garnelor.chargeev.user.model

import java.util.HashMap

data class RegisterResponse(
    val code: Int?, val description: String?, val data: HashMap<String, Any>?
)
