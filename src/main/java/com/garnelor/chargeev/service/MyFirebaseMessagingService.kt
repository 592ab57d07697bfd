/*
 * Receives push messages and token updates and turns each message into a posted notification, a
 * cancelled one, or an in-app action. onCreate injects the analytics tracker and creates the
 * high-importance channel that createBaseNotification builds on. onMessageReceived posts
 * notification-payload messages directly. For data-only messages it cancels by "expiredId",
 * dispatches an Action through jalleLor, or lets showNotification fill the builder, choose the id
 * and attach a deep-link or splash PendingIntent. Each new token starts an IO coroutine and
 * cancels any earlier one that is still active.
 */
package com.garnelor.chargeev.service

import analytics.AnalyticsHelper
import analytics.AnalyticsTracker
import android.app.ActivityManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Bundle
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.messaging.RemoteMessage
import com.garnelor.chargeev.MainApplication
import com.garnelor.chargeev.R
import com.garnelor.chargeev.splash.SplashActivity
import com.garnelor.jallelor.model.Action
import java.net.URL
import java.util.concurrent.CancellationException
import javax.inject.Inject
import com.google.firebase.messaging.FirebaseMessagingService as BaseMessagingService
import injection.BaseApplication
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import messaging.DefaultStyles
import messaging.MessageType
import messaging.TaskHolder
import util.PermissionChecker

class MyFirebaseMessagingService: BaseMessagingService() {

    /**
     * Set by BaseApplication.inject in onCreate. Message handling calls it unconditionally, so
     * injection must come before any message arrives.
     */
    @Inject
    lateinit var analyticUseCaseImpl: AnalyticsTracker

    /**
     * Null until onCreate runs. Every use goes through ?., so with no manager, posting and
     * cancelling are silently skipped.
     */
    private var notificationManager: NotificationManager? = null

    lateinit var pushConfig: AnalyticsHelper

    private val logTag = "MyFirebaseMessagingService"
    /**
     * Kept so that onNewToken and onDestroy can cancel the latest token job.
     */
    private var tokenUpdateJob: Job? = null

    override fun onCreate() {
        super.onCreate()
        (application as BaseApplication).inject(this)
        // Uses the same channel id as createBaseNotification, so every notification built here
        // lands in this channel.
        val channel = NotificationChannel(
            getString(R.string.default_notification_channel_id),
            "Updates",
            NotificationManager.IMPORTANCE_HIGH,
        )
        channel.description = "Updates"
        notificationManager = getSystemService(
            Context.NOTIFICATION_SERVICE
        ) as NotificationManager
        notificationManager?.createNotificationChannel(channel)
    }

    override fun onNewToken(token: String) {
        // Only an active job is cancelled. A finished job is simply replaced, so at most one token
        // update runs at a time.
        tokenUpdateJob?.run {
            if (isActive) {
                cancel(CancellationException("New updateTokenJob incoming while current updateTokenJob is active"))
            }
        }

        // The scope is created fresh and is not tied to the service. The job reference is what
        // lets onDestroy stop it.
        tokenUpdateJob = CoroutineScope(Dispatchers.IO).launch(
            block = TaskHolder(this, token, null),
        )
    }

    override fun onDestroy() {
       // Stops a token update that has not finished when the service goes away.
       tokenUpdateJob?.let { it.cancel() }
        super.onDestroy()
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        remoteMessage.from
        remoteMessage.priority
        // A notification payload is posted directly, with title and body taken from that payload.
        if (remoteMessage.notification != null) {
            val notification: RemoteMessage.Notification = remoteMessage.notification!!
            val notificationBody = notification.body
            val builder = createBaseNotification()
            builder.priority = notificationPriority(remoteMessage.priority)
            
             // The deep link is used only when the key exists and its value is non-null and
             // non-empty. Otherwise the splash intent gets a null id and the fixed request code
             // 1002.
             val intent = if (remoteMessage.data!!
                     .containsKey("deeplinkURL") && remoteMessage.data!!
                     .getOrDefault("deeplinkURL", null) != null && remoteMessage.data!!
                     .getOrDefault("deeplinkURL", null).length != 0) {
                 val deepLinkURL = remoteMessage.data!!.getOrDefault("deeplinkURL", null)
                 createDeepLinkPendingIntent(deepLinkURL as String)
             } else {
                 createSplashPendingIntent(null)
             }
            builder.setContentTitle(remoteMessage.notification!!.title)
            builder.setContentText(remoteMessage.notification!!.body)
            builder.setContentIntent(intent)
            // Each post in this branch takes a new id from the shared counter, so these posts
            // never replace one another.
            val notificationId = DefaultStyles.notificationIds.incrementAndGet()
            analyticUseCaseImpl.logNotification(
                notificationId,
                remoteMessage.notification!!.title,
                remoteMessage.notification!!.body
            )
            notificationManager?.notify(
                notificationId,
                builder.build()
            )
        } else {
            // Data-only messages. A message with neither a notification nor any data does nothing.
            if (remoteMessage.data.isNotEmpty()) {
                if (remoteMessage.data.containsKey("expiredId")) {
                    val notificationIdString = remoteMessage.data.getOrDefault("expiredId", null) as String
                    // This parse sits outside the try below. The id must be the decimal id the
                    // earlier notification was posted with.
                    val notificationId = Integer.valueOf(notificationIdString)
                    // Pairs with showNotification's "id" key: a message posted with id "7" can
                    // later be removed by a message carrying expiredId "7".
                    notificationManager?.cancel(notificationId)
                    val bundle = Bundle()
                    bundle.putInt("id", notificationId)
                    // Event data for "Notification_Expired"; only the analytics instance is fetched here
                    analyticUseCaseImpl.getAnalytics()
                } else {
                    val builder = createBaseNotification()
                    builder.priority = notificationPriority(remoteMessage.priority)
                    // Set by showNotification; if anything throws, the exception is recorded and
                    // nothing is posted.
                    var notificationId = 0
                    var canShowNotification = true
                    try {
                        // Re-posting the same id updates the notification without alerting again.
                        builder.setOnlyAlertOnce(true)
                        builder.setGroup("com.manjalabs.chargeev")
                        // A type of "actionByAppState" takes precedence. For data {type:
                        // actionByAppState, screenName: "x", action: "{…}"} the result is
                        // ActionByAppState. Only without it do a non-empty screenName and action
                        // give ActionByScreenName.
                        val msgType = when {
                            remoteMessage.data.containsKey(
                                "type"
                            ) && remoteMessage.data.getOrDefault(
                                "type",
                                null
                            ) != null && remoteMessage.data.getOrDefault(
                                "type",
                                null
                            ).equals("actionByAppState") -> {
                                MessageType.ActionByAppState
                            }
                            remoteMessage.data.run {
                                containsKey("screenName") && containsKey("action") && getOrDefault(
                                    "screenName",
                                    null
                                ).isNullOrEmpty()
                                    .not() && getOrDefault("action", null).isNullOrEmpty().not()
                            } -> {
                                MessageType.ActionByScreenName
                            }
                            else -> {
                                MessageType.Generic
                            }
                        }
                        // ActionByScreenName never posts, ActionByAppState posts only when
                        // handleAppStateAction returns true, and Generic always posts.
                        when (msgType) {
                            MessageType.ActionByAppState -> {
                                canShowNotification = handleAppStateAction(remoteMessage.data)
                            }
                            MessageType.ActionByScreenName -> {
                                handleScreenNameAction(remoteMessage.data)
                                canShowNotification = false
                            }
                            MessageType.Generic -> Unit
                        }
                        // Returning here skips notify and the analytics log below.
                        if (canShowNotification.not()) return
                        notificationId = showNotification(
                            builder = builder,
                            data = remoteMessage.data
                        )
                    } catch (e: Exception) {
                        // Parse errors in showNotification, such as a non-numeric "id", end here:
                        // the exception is recorded and nothing is posted.
                        FirebaseCrashlytics.getInstance().recordException(e)
                        return
                    }
                    // Runs outside the try, so any exception from notify is not recorded by the
                    // handler above.
                    notificationManager?.notify(
                        notificationId,
                        builder.build()
                    )
                    if (remoteMessage.data.containsKey(
                            "title"
                        ) && remoteMessage.data.containsKey("body")
                    ) {
                        // The analytics log needs both keys. A message without them is posted but
                        // not logged.
                        val title = remoteMessage.data.getOrDefault("title", null) as String
                        val body = remoteMessage.data.getOrDefault("body", null) as String
                        analyticUseCaseImpl.logNotification(notificationId, title, body)
                    }
                }
            }
        }
    }

    /**
     * Fills title, body, icon and big-text style only when both title and body are present.
     * Otherwise the builder keeps just the base settings. The returned id is the numeric "id"
     * value or the next counter value. Example: {id: "42"} with no deep link returns 42 and
     * attaches a splash intent with request code "42".hashCode() = 1662.
     */
    private fun showNotification(builder: NotificationCompat.Builder, data: MutableMap<String, String>): Int {
        if (data.containsKey("title") && data.containsKey("body")) {
            val title = data["title"] as String?
            val body = data["body"] as String?
            val image = data["thumbnailURL"] as String?
            builder.let {
                it.setContentTitle(title)
                it.setContentText(body)
                it.setSmallIcon(R.drawable.bell_filled_24)
                it.setStyle(
                    NotificationCompat.BigTextStyle().also {
                        it.bigText(body)
                    }
                )
            }
            // The image is fetched synchronously. On a failure the notification goes out without it.
            image?.let {
                // onMessageReceived runs off the main thread, so this blocking download is
                // allowed, but it delays the post until it finishes or fails.
                val bitmap = try {
                    val url = URL(it)
                    url.openStream().use { stream -> BitmapFactory.decodeStream(stream) }
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
                builder.setLargeIcon(bitmap)
            }
        }
        if (data.containsKey("sound")) {
            val sound = data["sound"] as String?
        }
        // A supplied id reuses that slot, replacing any notification already shown with it.
        val notificationId = if (data.containsKey("id")) {
            val notificationIdString = data["id"]!!
            Integer.valueOf(notificationIdString)
        } else {
            DefaultStyles.notificationIds.incrementAndGet()
        }
        // Order of preference: deeplinkURL, then appInactiveDeeplinkURL, then the splash screen
        // carrying the notification id.
        if (data.containsKey(
                "deeplinkURL"
            ) && data["deeplinkURL"].isNullOrEmpty().not()
        ) {
            val deepLinkURL = data["deeplinkURL"]!!
            val intent = createDeepLinkPendingIntent(deepLinkURL)
            builder.setContentIntent(intent)
        } else if (data.containsKey(
                "appInactiveDeeplinkURL"
            ) && data["appInactiveDeeplinkURL"].isNullOrEmpty().not()
        ) {
            val appInactiveDeeplinkURL = data["appInactiveDeeplinkURL"]!!
            val intent = createDeepLinkPendingIntent(appInactiveDeeplinkURL)
            builder.setContentIntent(intent)
        } else {
            // The splash intent carries the id as a string extra and derives its request code from
            // it.
            val intent = createSplashPendingIntent(notificationId.toString())
            builder.setContentIntent(intent)
        }
        return notificationId
    }

    /**
     * The deep-link request code is fixed; splash intents with an id derive theirs from it.
     * Deep-link intents with different URIs still map to separate
     * PendingIntents, because the Intent data is part of the match.
     */
    private val deepLinkRequestCode = 1001
    /**
     * Used only for splash intents without an id.
     */
    private val splashRequestCode = 1002
    /**
     * Set as the splash intent's action, which is one of the fields PendingIntents are matched on.
     */
    private val launchAction = "com.garnelor.LAUNCH_APP"

    /** A message's delivery priority as a notification priority: high stays high, normal is the default. */
    private fun notificationPriority(messagePriority: Int): Int =
        if (messagePriority == RemoteMessage.PRIORITY_HIGH) NotificationCompat.PRIORITY_HIGH else NotificationCompat.PRIORITY_DEFAULT

    /**
     * Shared base for both posting paths: channel, accent color, bell icon, auto-cancel on tap,
     * and the current time as the displayed timestamp.
     */
    private fun createBaseNotification(): NotificationCompat.Builder {
        return NotificationCompat.Builder(
            this,
            getString(R.string.default_notification_channel_id)
        ).apply {
            color = ContextCompat.getColor(this@MyFirebaseMessagingService, R.color.primary)
            setSmallIcon(R.drawable.bell_filled_24)
            setAutoCancel(true)
            val currentTime = System.currentTimeMillis()
            setWhen(currentTime)
            setShowWhen(true)
        }
    }

    private fun createDeepLinkPendingIntent(deepLinkUrl: String): PendingIntent {
        // The extra marks the launch as coming from a deep link. The flags start a fresh task,
        // which a service context requires.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(deepLinkUrl)).apply {
            putExtra("is_deep_link_flag", true)
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        }
        // From API level S, a PendingIntent must declare its mutability, so FLAG_IMMUTABLE is
        // added there.
        return if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PendingIntent.getActivity(this, deepLinkRequestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        } else {
            PendingIntent.getActivity(this, deepLinkRequestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT)
        }
    }

    private fun createSplashPendingIntent(id: String?): PendingIntent {
        val intent = Intent(this, SplashActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            action = launchAction
            putExtra("id", id)
        }
        // Intents that differ only in extras match the same PendingIntent, and FLAG_UPDATE_CURRENT
        // would then overwrite the "id" extra. A per-id request code keeps each notification's
        // extra separate.
        val requestCode = id?.hashCode() ?: splashRequestCode
        return if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PendingIntent.getActivity(this, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        } else {
            PendingIntent.getActivity(this, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT)
        }
    }

    /**
     * Returns whether a notification should still be posted. In the foreground it is never posted.
     * In the background it is posted only when title and body exist, or always when
     * jalleLor is null.
     */
    private fun handleAppStateAction(data: MutableMap<String, String>): Boolean {
        // Read once here instead of through the getter below. Both give the same current value.
        val jalleLor = (applicationContext as MainApplication).jalleLor
        val am = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val l = am.runningAppProcesses
        // Only the first running-process entry is checked. The app counts as foreground when that
        // entry's name is the package name and its importance is FOREGROUND.
        return if (l[0].processName.equals(packageName) && l[0].importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
            jalleLor?.let {
                val action = if(data.containsKey("appInForegroundAction")){
                    // The foreground action is parsed from JSON into an Action. A missing key
                    // yields no action, and nothing is dispatched.
                    PermissionChecker.getInstance().fromJson(
                        Action::class.java,
                        data["appInForegroundAction"]
                    )
                } else null
                action?.let { action->
                    it.dispatchAction("", action)
                }
            }
            // Returned even when nothing was dispatched, so no notification is posted while the
            // app is in the foreground.
            false
        } else {
            // With a non-null jalleLor, the result is whether title and body both exist. A null
            // jalleLor falls through to the elvis and gives true.
            jalleLor?.let {
                val action = if(data.containsKey("appInBackgroundAction")){
                    PermissionChecker.getInstance().fromJson(
                        Action::class.java,
                        data["appInBackgroundAction"]
                    )
                } else null

                action?.let {action ->
                    val screenName = ""
                    it.dispatchAction(screenName, action)
                    val actionType = action.type
                }
                (data.containsKey("title") && data.containsKey("body"))
            } ?: true
        }
    }

    /**
     * Nothing is dispatched when the action JSON yields null or jalleLor is null.
     */
    private fun handleScreenNameAction(data: MutableMap<String, String>) {
        // The screen name defaults to an empty string when absent, and that empty name is passed
        // to dispatchAction.
        val screenName = data["screenName"] ?: ""
        val action = PermissionChecker.getInstance().fromJson(
            Action::class.java,
            data["action"]
        )
        val destination = data["screenName"]
        val actionType = action?.type
        action?.let {
            // Goes through the jalleLor getter, so the value is re-read from the application at
            // this moment.
            jalleLor?.dispatchAction(screenName, it)
        }
    }

    /**
     * Read on every access, so a jalleLor set after the service was created is still seen.
     */
    private val jalleLor
        get() = (applicationContext as MainApplication).jalleLor
}
