/*
 * Defines registration of a device, which suspends and returns a response, and a synchronous
 * user-id lookup.
 */
package userdata

import com.garnelor.chargeev.user.model.DeviceInfo
import com.garnelor.chargeev.user.model.RegisterResponse

interface UserDataSource {
    suspend fun registerDevice(deviceId: String, deviceInfo: DeviceInfo): RegisterResponse
    fun getUserId(): String
}
