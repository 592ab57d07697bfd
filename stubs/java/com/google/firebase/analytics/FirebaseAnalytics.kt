// Stand-in for Firebase Analytics (com.google.firebase:firebase-analytics), whose servers can't be
// reached here: it records what the app logs, so a test can read it.
package com.google.firebase.analytics

import android.app.Activity
import android.content.Context
import android.os.Bundle

class FirebaseAnalytics private constructor() {

    val events: MutableList<Pair<String, Bundle?>> = ArrayList()
    var currentScreen: String? = null

    fun logEvent(name: String, params: Bundle?) {
        events.add(name to params)
    }

    fun setCurrentScreen(activity: Activity, screenName: String?, screenClassOverride: String?) {
        currentScreen = screenName
    }

    companion object {
        private val instance = FirebaseAnalytics()

        @JvmStatic
        fun getInstance(context: Context): FirebaseAnalytics = instance
    }
}
