/*
 * Implements UserDataSource by sending device registration to the remote source and user-id
 * lookups to the local source.
 */
package userdata

import com.garnelor.chargeev.user.model.DeviceInfo
import com.garnelor.chargeev.user.model.RegisterResponse

class CombinedUserDataSource(
    val userRemoteDataSource: UserDataSource,
    val userLocalDataSource: UserDataSource
) : UserDataSource {

    override suspend fun registerDevice(
        deviceId: String,
        deviceInfo: DeviceInfo
    ): RegisterResponse {
        return userRemoteDataSource.registerDevice(deviceId, deviceInfo)
    }

    /**
     * Only the local source answers this; the remote source's getUserId is never called here.
     */
    override fun getUserId(): String {
        return userLocalDataSource.getUserId()
    }
}
