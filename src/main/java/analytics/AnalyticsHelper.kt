/*
 * Assembles a DeviceInfo from the ids set on this helper, the OS API level, the display's pixel
 * size, the app language and the default time zone, and registers it under androidId through
 * UserDataSource.registerDevice.
 */
package analytics

import android.content.Context
import android.os.Build
import android.util.DisplayMetrics
import com.garnelor.chargeev.MainApplication
import com.garnelor.chargeev.user.model.DeviceInfo
import com.garnelor.chargeev.user.model.RegisterResponse
import java.util.TimeZone
import userdata.UserDataSource

/**
 * The device registration use case: sends this device's FCM token and description to the
 * backend through the user source, with the root verdict when there is one.
 */
class AnalyticsHelper(val userDataSource: UserDataSource) {
    lateinit var context: Context
    /**
     * This must be assigned before updateToken is called, because it reads the pixel sizes from
     * it, and reading it unassigned throws; the three ids below are sent as they stand at call
     * time, empty if never set.
     */
    lateinit var displayMetrics: DisplayMetrics
    var userId: String = ""
    var androidId: String = ""
    var countryIso: String = ""

    suspend fun updateToken(token: String, jailbroken: Boolean = false, jailbrokenFailMessage: String = ""): RegisterResponse {
        val deviceInfo = DeviceInfo(
            userId = userId,
            osType = "ANDROID",
            osVersion = Build.VERSION.SDK_INT.toString(),
            countryCode = countryIso,
            appToken = token,
            clientVersion = 30,
            appVersion = "30.0.0",
            screenWidth = displayMetrics.widthPixels.toDouble(),
            screenHeight = displayMetrics.heightPixels.toDouble(),
            language = MainApplication.language,
            timezone = TimeZone.getDefault().id,
            flavor = "chargev",
            jailbroken = jailbroken,
            jailbrokenFailMessage = jailbrokenFailMessage,
        )
        // The Android id keys the registration, and the backend's response goes straight back to
        // the caller.
        return userDataSource.registerDevice(androidId, deviceInfo)
    }
}
