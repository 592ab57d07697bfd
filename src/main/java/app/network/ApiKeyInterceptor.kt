/*
 * Adds an API key plus device, OS, session, language and client headers to each request it
 * intercepts, then forwards the rewritten request.
 */
package app.network

import com.garnelor.chargeev.MainApplication
import okhttp3.Interceptor
import okhttp3.Response

class ApiKeyInterceptor(@JvmField val apiKey: String) : Interceptor {

    /**
     * header() replaces any existing value under the same name, so these values override ones the
     * caller set.
     */
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        val requestBuilder = originalRequest.newBuilder()

        // Tambahkan API key ke header request
        requestBuilder.header("X-API-Key", apiKey)
        // These values are read from MainApplication on every intercepted request rather than
        // captured at construction.
        requestBuilder.header("deviceId", MainApplication.deviceId)
        requestBuilder.header("osType", MainApplication.platform)
        requestBuilder.header("osVersion", MainApplication.osVersion)
        requestBuilder.header("clientVersion", "30")
        requestBuilder.header("sduSessionId", MainApplication.sessionId)
        requestBuilder.header("flavor", "chargev")
        requestBuilder.header("language", MainApplication.language)

        // Lanjutkan dengan request yang telah dimodifikasi
        val modifiedRequest = requestBuilder.method(originalRequest.method, originalRequest.body).build()
        // Passes the rewritten request, with its original method and body, down the chain and
        // returns the response unchanged.
        return chain.proceed(modifiedRequest)
    }
}
