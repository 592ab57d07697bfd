package analytics

import android.content.Context
import android.util.DisplayMetrics
import userdata.UserDataSource

/**
 * The device registration use case: the user source it registers through, with the device's
 * context, display and identity.
 */
class AnalyticsHelper(val userDataSource: UserDataSource) {
    lateinit var context: Context
    lateinit var displayMetrics: DisplayMetrics
    var userId: String = ""
    var androidId: String = ""
    var countryIso: String = ""
}
