/*
 * Immutable record of a user's device, app build, screen, locale and jailbreak state.
 */
package com.garnelor.chargeev.user.model

/**
 * Skipping the defaulted language requires named arguments for the later fields.
 */
data class DeviceInfo(
    val userId: String,
    val osType: String,
    val osVersion: String,
    val countryCode: String,
    val appToken: String,
    val clientVersion: Int,
    val appVersion: String,
    val screenWidth: Double,
    val screenHeight: Double,
    val language: String = "en",
    val timezone: String,
    val flavor: String,
    val jailbroken: Boolean = false,
    val jailbrokenFailMessage: String = "",
)
