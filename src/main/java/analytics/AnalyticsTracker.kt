package analytics

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * What the app reports analytics with: the Firebase instance and who and where the user is.
 */
class AnalyticsTracker {
    lateinit var firebaseAnalytics: FirebaseAnalytics
    var userId: String = ""
    var androidId: String = ""
    var countryIso: String = ""

    fun getAnalytics(): FirebaseAnalytics = firebaseAnalytics

    /** Logs a posted notification with who received it. */
    fun logNotification(id: Int, title: String?, body: String?) {
        firebaseAnalytics.logEvent("Notification_Received", Bundle().apply {
            putInt("id", id)
            putString("title", title)
            putString("body", body)
            putString("userId", userId)
            putString("deviceId", androidId)
        })
    }
}
