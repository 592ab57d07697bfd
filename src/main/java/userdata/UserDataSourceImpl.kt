/*
 * Implements UserDataSource in one of two modes, chosen by the constructor. With a RegisterService
 * it can only register devices. With PrefUtils it can only return a user id kept in shared
 * preferences. Calling the other mode's method throws UnsupportedOperationException.
 */
package userdata

import android.content.Context
import com.garnelor.chargeev.user.model.DeviceInfo
import com.garnelor.chargeev.user.model.RegisterResponse
import java.util.UUID
import app.network.RegisterService
import prefs.PrefUtils

class UserDataSourceImpl : UserDataSource {

    private val userApiService: RegisterService?
    private val prefUtils: PrefUtils?

    constructor(userApiService: RegisterService) {
        this.userApiService = userApiService
        this.prefUtils = null
    }

    constructor(prefUtils: PrefUtils) {
        this.userApiService = null
        this.prefUtils = prefUtils
    }

    override suspend fun registerDevice(
        deviceId: String,
        deviceInfo: DeviceInfo
    ): RegisterResponse {
        return userApiService?.registerDevice(deviceId, deviceInfo)
            ?: throw UnsupportedOperationException("UnSupported Operation")
    }

    override fun getUserId(): String {
        val context = prefUtils?.context ?: throw UnsupportedOperationException("UnSupported Operation")
        val sharedPreferences = context.getSharedPreferences("com.garnelor.serverdrivenbase.PrefUtils", Context.MODE_PRIVATE)
        // A missing id and an empty stored id both lead to generating a new one below.
        var userId = sharedPreferences.getString("key_user_id", "")
        // Generate and store a new id on first use
        if (userId.isNullOrEmpty()) {
            val newUserId = UUID.randomUUID().toString()
            context.getSharedPreferences("com.garnelor.serverdrivenbase.PrefUtils", Context.MODE_PRIVATE)
                .edit().putString("key_user_id", newUserId).apply()
            // Re-reading right after apply() returns the new id, because apply updates the
            // in-memory preferences at once.
            userId = sharedPreferences.getString("key_user_id", "")
        }
        // The empty-string fallback applies only if the re-read returns null.
        return userId ?: ""
    }
}
