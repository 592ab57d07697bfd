package app.injection

import android.content.Context
import android.provider.Settings
import android.telephony.TelephonyManager
import dagger.hilt.android.internal.modules.ApplicationContextModule
import dagger.hilt.internal.GeneratedComponent as ComponentMarker
import dagger.internal.DoubleCheck
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory
import dagger.internal.Preconditions
import dagger.hilt.android.internal.managers.ComponentManagerEntryPoint
import dagger.hilt.android.internal.managers.ManagerEntryPoint
import entry.ComponentEntry
import javax.inject.Provider as ValueProvider
import userdata.UserDataSource

/**
 * Each provider below wraps a DependencyProvider for one switch id. The ids do not follow field
 * order, so the id passed decides the binding, not the field's position.
 */
class ApplicationComponent(
    val applicationContextModule: ApplicationContextModule,
) : WorksApplication_GeneratedInjector, ComponentMarker, ManagerEntryPoint, ComponentManagerEntryPoint, ComponentEntry {
    val self: ApplicationComponent = this

    val apiKeyProvider: ValueProvider<Any> = DoubleCheck.provider(
        DependencyProvider(
            component = this,
            switchId = 3,
        ),
    )

    val userApiServiceProvider: ValueProvider<Any> = DoubleCheck.provider(
        DependencyProvider(
            component = this,
            switchId = 2,
        ),
    )

    val remoteDataSourceProvider: ValueProvider<Any> = DoubleCheck.provider(
        DependencyProvider(
            component = this,
            switchId = 1,
        ),
    )

    val prefUtilsProvider: ValueProvider<Any> = DoubleCheck.provider(
        DependencyProvider(
            component = this,
            switchId = 5,
        ),
    )

    val localDataSourceProvider: ValueProvider<Any> = DoubleCheck.provider(
        DependencyProvider(
            component = this,
            switchId = 4,
        ),
    )

    val userRepositoryProvider: ValueProvider<Any> = DoubleCheck.provider(
        DependencyProvider(
            component = this,
            switchId = 0,
        ),
    )

    val firebaseAnalyticsProvider: ValueProvider<Any> = DoubleCheck.provider(
        DependencyProvider(
            component = this,
            switchId = 7,
        ),
    )

    val analyticsTrackerProvider: ValueProvider<Any> = DoubleCheck.provider(
        DependencyProvider(
            component = this,
            switchId = 6,
        ),
    )

    val displayMetricsProvider: ValueProvider<Any> = DoubleCheck.provider(
        DependencyProvider(
            component = this,
            switchId = 9,
        ),
    )

    val analyticsHelperProvider: ValueProvider<Any> = DoubleCheck.provider(
        DependencyProvider(
            component = this,
            switchId = 8,
        ),
    )

    /**
     * Reads the country of the registered mobile network as a two-letter ISO 3166-1 code, e.g.
     * "us", through the "phone" system service.
     */
    fun getNetworkCountryIso2(): String {
        val context = ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule)
        Preconditions.checkNotNullFromProvides(context)
        val tmgr = context.getSystemService("phone") as TelephonyManager
        val networkCountryIso: String = tmgr.networkCountryIso
        // The code is returned unchanged, so its letter case is whatever TelephonyManager gives.
        Preconditions.checkNotNullFromProvides(networkCountryIso)
        return networkCountryIso
    }

    fun getAndroidId(): String {
        val context = ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule)
        Preconditions.checkNotNullFromProvides(context)
        // "android_id" is Settings.Secure.ANDROID_ID; since Android 8 its value differs per app
        // signing key and user.
        val androidId: String = Settings.Secure.getString(
            context.contentResolver,
            "android_id",
        )
        Preconditions.checkNotNullFromProvides(androidId)
        return androidId
    }

    fun getUserId(): String {
        // Goes through id 0, the combined remote and local source.
        val userId = (userRepositoryProvider.get() as UserDataSource).getUserId()
        Preconditions.checkNotNullFromProvides(userId)
        return userId
    }
}
