package app.interceptor

import okhttp3.Interceptor
import okhttp3.Response

/** Adds the given headers to every request; a null value is sent as an empty string. */
class HeaderInterceptor(private val headers: List<Pair<String, String?>>) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val builder = chain.request().newBuilder()
        for ((name, value) in headers) {
            builder.header(name, value ?: "")
        }
        return chain.proceed(builder.build())
    }
}
