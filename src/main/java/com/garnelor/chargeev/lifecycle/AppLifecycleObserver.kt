/*
 * Tracks how long the app stays in the background and, on return after an hour or more, relaunches
 * it on the tab screen. onStop saves the current time in private preferences. onStart reads that
 * time back, decides whether to relaunch, and removes it on every path, so each saved time is used
 * at most once. onDestroy also removes it.
 */
package com.garnelor.chargeev.lifecycle

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

class AppLifecycleObserver(private val context: Context) : DefaultLifecycleObserver {
    private val preferences: SharedPreferences = context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE)

    override fun onStart(owner: LifecycleOwner) {
        // -1 means no saved time, for example on the first start or after a removal, and then no
        // relaunch happens.
        val lastTime = preferences.getLong("last_background_time", -1)
        val currentTime = System.currentTimeMillis()
        var shouldRefresh = false

        if (lastTime != -1L) {
            val diff = currentTime - lastTime
            val oneHourInMillis = 1 * 60 * 60 * 1000
            // Example: a stop followed by a start 61 minutes later gives diff 3,660,000 ms, which
            // is at least 3,600,000, so the app relaunches. After 59 minutes it does not. A clock
            // set back gives a negative diff and no relaunch.
            shouldRefresh = diff >= oneHourInMillis
            
            // Elapsed-time summary; the text is built but not used
            String.format("Time since last background: %.2f hours. Has 1 hour passed: %b", diff / (1000.0 * 60 * 60), shouldRefresh)
        }

        if (shouldRefresh) {
            // Clear the stored time
            preferences.edit().remove("last_background_time").apply()

            // Navigate to tabPage
            val intent = Intent(
                Intent.ACTION_VIEW,
                Uri.parse("voltra://voltra.example/jallelor?screen=tabPage")
            ).apply {
                // NEW_TASK is needed because the context passed in may not be an activity.
                // CLEAR_TASK drops the current task, so the tab screen becomes its new root.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            }
            context.startActivity(intent)
        } else {
             // Otherwise clear any stored timestamp as well
             if (preferences.contains("last_background_time")) {
                 // Removing the time here means a later onStart with no onStop in between reads
                 // -1.
                 preferences.edit().remove("last_background_time").apply()
             }
        }
    }

    override fun onStop(owner: LifecycleOwner) {
        // apply writes to disk in the background, but the new value can be read back at once, so
        // the next onStart sees it.
        preferences.edit()
            .putLong("last_background_time", System.currentTimeMillis())
            .apply()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        preferences.edit().remove("last_background_time").apply()
    }
}
