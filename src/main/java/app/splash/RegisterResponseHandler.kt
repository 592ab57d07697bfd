/*
 * Reacts to a registration response. Any code other than 200 shows an error and stops. On success
 * it subscribes to the fixed topics, unsubscribes from a stored topic that differs from the
 * current one, and subscribes to the lifetime topic. It then either requests the notification
 * permission, keeping the response data on the activity, or hands that data straight to
 * handleDeeplink.
 */
package app.splash

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import android.Manifest
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.os.Build
import com.google.firebase.messaging.FirebaseMessaging
import com.garnelor.chargeev.splash.SplashActivity
import com.garnelor.chargeev.user.model.RegisterResponse

/**
 * Handles the response of the user registration: on success subscribes to the FCM topics,
 * unsubscribes from a different previously stored topic and continues with the
 * notification permission.
 */
fun RegisterResponseHandler(
    activity: SplashActivity,
    response: RegisterResponse,
) {

    // A null code fails here too, so nothing below runs without a 200 response.
    if (response.code == null || response.code != 200) {
        val ex = Throwable("register user failed - ${response.description}")
        activity.showThrowableError(ex)
        return
    }

    val defaultTopic = SplashActivity.withBuildSuffix("%s-allDevices")
    val androidTopic = SplashActivity.withBuildSuffix("%s-androidDevices")
    val lifetimePurchaseTopicTemplate = SplashActivity.withBuildSuffix("%s-30.0.0")

    activity.subscribeToTopic(defaultTopic, null)
    activity.subscribeToTopic(androidTopic, null)

    val prefs: SharedPreferences = activity.applicationContext.getSharedPreferences(
            activity.prefName,
            Context.MODE_PRIVATE
        )
    // A missing key gives an empty string, and a null also becomes empty, so with no stored topic
    // there is nothing to unsubscribe.
    val previousTopic = prefs.getString(activity.fcmTopicPrefKey, "") ?: ""
    val currentTopic = String.format(lifetimePurchaseTopicTemplate, "voltra")

    // If the stored topic equals the current one, for example both formatted from the same
    // template with "voltra", the unsubscribe is skipped.
    if (previousTopic.isNotEmpty() && previousTopic != currentTopic) {
        val taskUnsub = FirebaseMessaging.getInstance().unsubscribeFromTopic(
            previousTopic
        )
        val tag = "unsubscribeFromTopic $previousTopic"
        // The label constructor gives mode 3, so completion only reads logTag. Failures go to
        // TopicTaskListener, which reports them as "<tag> failed".
        taskUnsub.addOnCompleteListener(SplashTaskListener(activity, tag))
        taskUnsub.addOnFailureListener(
            TopicTaskListener(activity, tag, 1)
        )
    }

    // Once subscribed, the topic is stored, so a later version's registration unsubscribes it.
    activity.subscribeToTopic(lifetimePurchaseTopicTemplate) { prefs.edit().putString(activity.fcmTopicPrefKey, currentTopic).apply() }

    val permState = ContextCompat.checkSelfPermission(
        activity,
        Manifest.permission.POST_NOTIFICATIONS
    )
    // Below API 33, POST_NOTIFICATIONS is not a runtime permission, so it is not requested and the
    // deeplink is handled at once.
    if (permState != PackageManager.PERMISSION_GRANTED) {
        if (Build.VERSION.SDK_INT >= 33) {
            // The data is stored before the request starts, so it is held on the activity while
            // the request is pending.
            activity.deeplinkData = response.data
            ActivityCompat.requestPermissions(
                activity,
                arrayOf(Manifest.permission.POST_NOTIFICATIONS),
                activity.permissionRequestCode
            )
        } else {
            activity.handleDeeplink(response.data)
        }
    } else {
        activity.handleDeeplink(response.data)
    }
}
