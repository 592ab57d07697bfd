package app.injection

import android.content.Context
import android.provider.Settings
import android.telephony.TelephonyManager
import app.inference.stats.ProvisionChecks
import app.util.AppHelper
import component.ComponentMarker
import dagger.hilt.android.internal.managers.ComponentManagerEntryPoint
import dagger.hilt.android.internal.managers.ManagerEntryPoint
import entry.ComponentEntry
import provider.ProviderFactory
import provider.ValueProvider
import userdata.UserDataSource

/**
 * Each provider below wraps a DependencyProvider for one switch id. The ids do not follow field
 * order, so the id passed decides the binding, not the field's position.
 */
class ApplicationComponent(
    val applicationContextModule: AppHelper,
) : WorksApplication_GeneratedInjector, ComponentMarker, ManagerEntryPoint, ComponentManagerEntryPoint, ComponentEntry {
    val self: ApplicationComponent = this

    val apiKeyProvider: ValueProvider<Any> = ProviderFactory.create(
        delegate = DependencyProvider(
            component = this,
            switchId = 3,
        ),
    )

    val userApiServiceProvider: ValueProvider<Any> = ProviderFactory.create(
        delegate = DependencyProvider(
            component = this,
            switchId = 2,
        ),
    )

    val remoteDataSourceProvider: ValueProvider<Any> = ProviderFactory.create(
        delegate = DependencyProvider(
            component = this,
            switchId = 1,
        ),
    )

    val prefUtilsProvider: ValueProvider<Any> = ProviderFactory.create(
        delegate = DependencyProvider(
            component = this,
            switchId = 5,
        ),
    )

    val localDataSourceProvider: ValueProvider<Any> = ProviderFactory.create(
        delegate = DependencyProvider(
            component = this,
            switchId = 4,
        ),
    )

    val userRepositoryProvider: ValueProvider<Any> = ProviderFactory.create(
        delegate = DependencyProvider(
            component = this,
            switchId = 0,
        ),
    )

    val firebaseAnalyticsProvider: ValueProvider<Any> = ProviderFactory.create(
        delegate = DependencyProvider(
            component = this,
            switchId = 7,
        ),
    )

    val analyticsTrackerProvider: ValueProvider<Any> = ProviderFactory.create(
        delegate = DependencyProvider(
            component = this,
            switchId = 6,
        ),
    )

    val displayMetricsProvider: ValueProvider<Any> = ProviderFactory.create(
        delegate = DependencyProvider(
            component = this,
            switchId = 9,
        ),
    )

    val analyticsHelperProvider: ValueProvider<Any> = ProviderFactory.create(
        delegate = DependencyProvider(
            component = this,
            switchId = 8,
        ),
    )

    /**
     * Reads the country of the registered mobile network as a two-letter ISO 3166-1 code, e.g.
     * "us", through the "phone" system service.
     */
    fun getNetworkCountryIso2(): String {
        val context = applicationContextModule.delegate as Context
        ProvisionChecks.requireProvided(context)
        val tmgr = context.getSystemService("phone") as TelephonyManager
        val networkCountryIso: String = tmgr.networkCountryIso
        // The code is returned unchanged, so its letter case is whatever TelephonyManager gives.
        ProvisionChecks.requireProvided(networkCountryIso)
        return networkCountryIso
    }

    fun getAndroidId(): String {
        val context = applicationContextModule.delegate as Context
        ProvisionChecks.requireProvided(context)
        // "android_id" is Settings.Secure.ANDROID_ID; since Android 8 its value differs per app
        // signing key and user.
        val androidId: String = Settings.Secure.getString(
            context.contentResolver,
            "android_id",
        )
        ProvisionChecks.requireProvided(androidId)
        return androidId
    }

    fun getUserId(): String {
        // Goes through id 0, the combined remote and local source.
        val userId = (userRepositoryProvider.get() as UserDataSource).getUserId()
        ProvisionChecks.requireProvided(userId)
        return userId
    }
}
