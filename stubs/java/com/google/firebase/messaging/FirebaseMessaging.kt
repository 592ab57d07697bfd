// Stand-in for Firebase Cloud Messaging's client (com.google.firebase:firebase-messaging), whose
// push servers can't be reached here. The token is made on this device and kept in its
// preferences; topic subscriptions are kept in memory, so a test can read them.
package com.google.firebase.messaging

import android.content.Context
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseApp
import java.util.UUID

class FirebaseMessaging private constructor(private val context: Context) {

    val topics: MutableSet<String> = LinkedHashSet()

    val token: Task<String>
        get() {
            val prefs = context.getSharedPreferences("firebase_messaging_stand_in", Context.MODE_PRIVATE)
            val stored = prefs.getString("token", null)
            if (stored != null) return Tasks.forResult(stored)
            val created = UUID.randomUUID().toString()
            prefs.edit().putString("token", created).apply()
            return Tasks.forResult(created)
        }

    fun subscribeToTopic(topic: String): Task<Void> {
        topics.add(topic)
        return Tasks.forResult(null)
    }

    fun unsubscribeFromTopic(topic: String): Task<Void> {
        topics.remove(topic)
        return Tasks.forResult(null)
    }

    companion object {
        private var instance: FirebaseMessaging? = null

        @JvmStatic
        @Synchronized
        fun getInstance(): FirebaseMessaging =
            instance ?: FirebaseMessaging(FirebaseApp.getInstance().applicationContext).also { instance = it }
    }
}
