package tracking

import com.google.firebase.analytics.FirebaseAnalytics

/**
 * The application-wide analytics instance, created once under lock by the dependency graph.
 */
object AnalyticsHolder {
    @Volatile
    @JvmField
    var analytics: FirebaseAnalytics? = null

    @JvmField
    val lock = Any()
}
