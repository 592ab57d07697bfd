package app.splash

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.garnelor.chargeev.splash.SplashActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Updates the token together with [topic]; the outcome is handled on the main thread,
 * failures are also recorded in Crashlytics.
 */
internal suspend fun SplashActivity.TokenRegistrationCoroutine(token: String, topic: String) {
    try {
        // The token goes out with the true flag and the topic; any response, whatever its content,
        // is passed to RootedDeviceBlocker.
        val rsp = updateTokenUseCaseImpl.updateToken(token, true, topic)
        withContext(Dispatchers.Main) {
            RootedDeviceBlocker(this@TokenRegistrationCoroutine, rsp)
        }
    } catch (e: Exception) {
        // The failure is recorded on the current dispatcher first; only the dialog is switched to
        // Main.
        logTag
        FirebaseCrashlytics.getInstance().recordException(e)
        withContext(Dispatchers.Main) {
            RootedDeviceNotifier(this@TokenRegistrationCoroutine)
        }
    }
}
