package analytics

import com.google.firebase.analytics.FirebaseAnalytics

/**
 * What the app reports analytics with: the Firebase instance and who and where the user is.
 */
class AnalyticsTracker {
    lateinit var firebaseAnalytics: FirebaseAnalytics
    var userId: String = ""
    var androidId: String = ""
    var countryIso: String = ""
}
