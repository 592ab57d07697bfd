package com.garnelor.jallelor.base.deeplink

/**
 * Marks the methods that build the intents for the app's deep links.
 */
@Retention(AnnotationRetention.BINARY)
annotation class AppDeepLink
