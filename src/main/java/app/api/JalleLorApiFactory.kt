/*
 * Builds a JalleLorApi Retrofit client whose requests carry a fixed set of identifying headers and
 * whose JSON goes through one process-wide Jackson mapper. Each call to createApi makes a new
 * OkHttp client and Retrofit instance. The mapper is created on the first call and reused by every
 * later one.
 */
package app.api

import app.adapter.CallAdapterFactory
import app.inference.stats.JsonMapperHolder
import app.interceptor.HeaderInterceptor
import com.fasterxml.jackson.databind.MapperFeature
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.module.kotlin.KotlinModule
import com.garnelor.chargeev.MainApplication
import com.garnelor.chargeev.jallelor.model.AllActionMixin
import com.garnelor.jallelor.model.Action
import java.util.concurrent.TimeUnit
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.jackson.JacksonConverterFactory

object JalleLorApiFactory {

    private const val BASE_URL = "https://backend.example/app-sdu/"

    @JvmStatic
    fun createApi(xApiKey: String): JalleLorApi {
        // Header values are read from MainApplication when this call runs, so a later change there
        // reaches only clients created afterwards.
        val headers = arrayListOf(
            Pair("X-API-Key", xApiKey),
            Pair("deviceId", MainApplication.deviceId),
            Pair("osType", MainApplication.platform),
            Pair("osVersion", MainApplication.osVersion),
            Pair("clientVersion", "30"),
            Pair("sduSessionId", MainApplication.sessionId),
            Pair("flavor", "chargev"),
            Pair("language", MainApplication.language),
        )

        // The shared mapper is created and configured only once
        val mapper = synchronized(this) {
            // The null check sits inside the lock, so two concurrent calls to createApi cannot
            // both create a mapper.
            if (JsonMapperHolder.mapper == null) {
                val newMapper = ObjectMapper()
                // With scalar coercion off, a JSON string such as "5" is not accepted for a
                // numeric field.
                newMapper.configure(MapperFeature.ALLOW_COERCION_OF_SCALARS, false)
                newMapper.registerModule(KotlinModule())
                newMapper.addMixIn(Action::class.java, AllActionMixin::class.java)
                JsonMapperHolder.mapper = newMapper
            }
            JsonMapperHolder.mapper!!
        }

        // The header interceptor is added before the logging one. HttpLoggingInterceptor logs
        // nothing at its default level, and every timeout is 60 seconds.
        val client = OkHttpClient.Builder()
            .addInterceptor(HeaderInterceptor(headers))
            .addInterceptor(HttpLoggingInterceptor())
            .connectTimeout(60L, TimeUnit.SECONDS)
            .readTimeout(60L, TimeUnit.SECONDS)
            .writeTimeout(60L, TimeUnit.SECONDS)
            .retryOnConnectionFailure(true)
            .build()

        // The chargev.sduUrl system property overrides the base URL. Either value must end with a
        // slash so the relative endpoint paths resolve beneath it. A value that cannot be parsed
        // gives null, which Retrofit's baseUrl rejects.
        return Retrofit.Builder()
            .baseUrl(System.getProperty("chargev.sduUrl", BASE_URL).toHttpUrlOrNull())
            .client(client)
            .addConverterFactory(
                JacksonConverterFactory.create(
                    mapper
                )
            )
            .addCallAdapterFactory(CallAdapterFactory())
            .build()
            .create(JalleLorApi::class.java)
    }
}
