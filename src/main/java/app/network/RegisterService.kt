/*
 * Retrofit endpoint that registers a device by posting its details to the user registration path.
 */
package app.network

import com.garnelor.chargeev.user.model.DeviceInfo
import com.garnelor.chargeev.user.model.RegisterResponse
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

interface RegisterService {
    /**
     * The nullable return type means callers must handle a missing response body.
     */
    @POST("user/register/id")
    suspend fun registerDevice(
        @Header("deviceId") deviceId: String,
        @Body deviceInfo: DeviceInfo
    ): RegisterResponse?
}
