package app.injection

import analytics.AnalyticsHelper
import analytics.AnalyticsTracker
import android.content.Context
import android.util.DisplayMetrics
import android.view.WindowManager
import app.inference.stats.JsonMapperHolder
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory
import dagger.internal.Preconditions
import app.network.ApiKeyInterceptor
import app.network.RegisterService
import com.fasterxml.jackson.databind.MapperFeature
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.module.kotlin.KotlinModule
import com.google.firebase.analytics.FirebaseAnalytics
import com.garnelor.chargeev.MainApplication
import com.garnelor.chargeev.jallelor.model.AllActionMixin
import com.garnelor.jallelor.model.Action
import com.google.firebase.FirebaseApp
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.jackson.JacksonConverterFactory
import java.util.concurrent.TimeUnit
import prefs.PrefUtils
import javax.inject.Provider as ValueProvider
import tracking.AnalyticsHolder
import userdata.CombinedUserDataSource
import userdata.UserDataSource
import userdata.UserDataSourceImpl

/**
 * Builds one binding per switchId. ApplicationComponent wraps one instance for each id from 0 to
 * 9, and every case reads its dependencies through the component's providers when get() runs.
 */
class DependencyProvider(
    val component: ApplicationComponent,
    val switchId: Int,
) : ValueProvider<Any> {
    override fun get(): Any {
        return when (switchId) {
            0 -> {
                val remoteDataSource = component.remoteDataSourceProvider.get() as UserDataSource
                val localDataSource = component.localDataSourceProvider.get() as UserDataSource
                // Id 0 joins the id 1 remote source and the id 4 local source.
                CombinedUserDataSource(remoteDataSource, localDataSource)
            }

            1 -> UserDataSourceImpl(
                component.userApiServiceProvider.get() as RegisterService,
            )

            2 -> {
                // Id 2 uses the key from id 3, which ApiKeyInterceptor attaches to every request.
                val apiKey = component.apiKeyProvider.get() as String
                val loggingInterceptor = HttpLoggingInterceptor()
                val clientBuilder = OkHttpClient.Builder()
                // The API key interceptor is added before the logging one, so the list keeps that
                // order.
                clientBuilder.interceptors().add(ApiKeyInterceptor(apiKey))
                clientBuilder.interceptors().add(loggingInterceptor)
                val unit = TimeUnit.SECONDS
                // Connect and write wait 60 s, read waits 120 s: 60000 and 120000 ms.
                clientBuilder.connectTimeout(60L, unit)
                clientBuilder.readTimeout(120L, unit)
                clientBuilder.writeTimeout(60L, unit)
                clientBuilder.retryOnConnectionFailure(true)
                val client = clientBuilder.build()
                // The shared mapper is set up once and reused
                if (JsonMapperHolder.mapper == null) {
                    val mapper = ObjectMapper()
                    // With scalar coercion off, Jackson rejects, for example, the string "5" for a
                    // numeric field instead of converting it.
                    mapper.configure(MapperFeature.ALLOW_COERCION_OF_SCALARS, false)
                    mapper.registerModule(KotlinModule(0))
                    // The mix-in lends AllActionMixin's annotations to Action whenever Action is
                    // read or written.
                    mapper.addMixIn(Action::class.java, AllActionMixin::class.java)
                    // Published only once configured, so no other thread sees it half set up.
                    JsonMapperHolder.mapper = mapper
                }
                val mapper = JsonMapperHolder.mapper!!
                val retrofitBuilder = Retrofit.Builder()
                // A base URL that cannot be parsed is passed on as null
                var baseUrl: HttpUrl? = null
                try {
                    val urlBuilder = System.getProperty("chargev.mobileUrl", "https://backend.example/mobile/").toHttpUrl().newBuilder()
                    baseUrl = urlBuilder.build()
                } catch (e: IllegalArgumentException) {
                }
                retrofitBuilder.baseUrl(baseUrl)
                retrofitBuilder.client(client)
                if (mapper == null) {
                    throw NullPointerException("mapper == null")
                }
                retrofitBuilder.addConverterFactory(JacksonConverterFactory.create(mapper))
                // Suspend functions need no call adapter factory beyond Retrofit's own.
                val service = retrofitBuilder.build().create(RegisterService::class.java) as RegisterService
                Preconditions.checkNotNullFromProvides(service)
                service
            }

            3 -> {
                val apiKey = MainApplication.getXApiKeyRelease()
                Preconditions.checkNotNullFromProvides(apiKey)
                apiKey
            }

            4 -> UserDataSourceImpl(
                component.prefUtilsProvider.get() as PrefUtils,
            )

            5 -> {
                val context = ApplicationContextModule_ProvideContextFactory.provideContext(component.applicationContextModule)
                Preconditions.checkNotNullFromProvides(context)
                PrefUtils(context)
            }

            6 -> {
                // Id 6 needs id 7 for Firebase and id 0 for the user id.
                val tracker = AnalyticsTracker()
                tracker.firebaseAnalytics = component.firebaseAnalyticsProvider.get() as FirebaseAnalytics
                tracker.userId = component.getUserId()
                tracker.androidId = component.getAndroidId()
                tracker.countryIso = component.getNetworkCountryIso2()
                tracker
            }

            7 -> {
                // This check outside the lock skips locking once the shared instance exists.
                if (AnalyticsHolder.analytics == null) {
                    synchronized(AnalyticsHolder.lock) {
                        // Checked again under the lock so that threads which waited on it do not
                        // create a second instance.
                        if (AnalyticsHolder.analytics == null) {
                            val app = FirebaseApp.getInstance()
                            app.name
                            AnalyticsHolder.analytics = FirebaseAnalytics.getInstance(app.applicationContext)
                        }
                    }
                }
                val analytics = AnalyticsHolder.analytics!!
                Preconditions.checkNotNullFromProvides(analytics)
                analytics
            }

            8 -> {
                // Pulls in ids 0 and 9. The user, device and country values are read again on each
                // get().
                val helper = AnalyticsHelper(component.userRepositoryProvider.get() as UserDataSource)
                val context = ApplicationContextModule_ProvideContextFactory.provideContext(component.applicationContextModule)
                Preconditions.checkNotNullFromProvides(context)
                helper.context = context
                helper.displayMetrics = component.displayMetricsProvider.get() as DisplayMetrics
                component.firebaseAnalyticsProvider.get()
                helper.userId = component.getUserId()
                helper.androidId = component.getAndroidId()
                helper.countryIso = component.getNetworkCountryIso2()
                helper
            }

            9 -> {
                val context = ApplicationContextModule_ProvideContextFactory.provideContext(component.applicationContextModule)
                Preconditions.checkNotNullFromProvides(context)
                val displayMetrics = DisplayMetrics()
                // "window" is the WindowManager system service name; the metrics describe the
                // default display.
                val windowManager: WindowManager = context.getSystemService("window") as WindowManager
                val display = windowManager.defaultDisplay
                display.getMetrics(displayMetrics)
                displayMetrics
            }

            else -> throw AssertionError(switchId)
        }
    }
}
