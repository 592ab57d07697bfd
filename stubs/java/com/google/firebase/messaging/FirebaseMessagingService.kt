// Stand-in for Firebase Cloud Messaging's service, whose push servers can't be reached here. It
// delivers what is started with the MESSAGING_EVENT action as the library would: a RemoteMessage
// built from the intent's extras to onMessageReceived, or, with the NEW_TOKEN action, the "token"
// extra to onNewToken.
package com.google.firebase.messaging

import android.app.Service
import android.content.Intent
import android.os.IBinder

abstract class FirebaseMessagingService : Service() {

    open fun onNewToken(token: String) {}

    open fun onMessageReceived(remoteMessage: RemoteMessage) {}

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        when (intent?.action) {
            "com.google.firebase.MESSAGING_EVENT" -> onMessageReceived(RemoteMessage(intent.extras ?: android.os.Bundle()))
            "com.google.firebase.messaging.NEW_TOKEN" -> onNewToken(intent.getStringExtra("token") ?: "")
        }
        stopSelf(startId)
        return START_NOT_STICKY
    }
}
