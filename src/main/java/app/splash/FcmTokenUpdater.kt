package app.splash

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.garnelor.chargeev.splash.SplashActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Sends the FCM token to the backend and hands the response to [RegisterResponseHandler]
 * on the main thread. Failures are shown and recorded in Crashlytics.
 */
internal suspend fun FcmTokenUpdater(
    activity: SplashActivity,
    token: String,
) {
    // An exception from the update or from the handler is shown and then recorded in Crashlytics.
    try {
        val result = activity.updateTokenUseCaseImpl.updateToken(token)
        // The handler shows dialogs and requests permissions, so it runs on Main.
        withContext(Dispatchers.Main) {
            RegisterResponseHandler(activity, result)
        }
    } catch (e: Exception) {
        activity.showThrowableError(e)
        FirebaseCrashlytics.getInstance().recordException(e)
    }
}
