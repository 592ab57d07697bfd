package injection

import android.app.Activity
import android.app.Application
import analytics.AnalyticsHelper
import analytics.AnalyticsTracker
import app.injection.ApplicationComponent
import com.garnelor.chargeev.splash.SplashActivity
import dagger.hilt.android.internal.modules.ApplicationContextModule
import userdata.UserDataSource

/**
 * The application's generated base: it owns the dependency graph and fills the fields of the
 * entry points (the splash screen) when they are created.
 */
abstract class BaseApplication : Application() {

    val component: ApplicationComponent by lazy { ApplicationComponent(ApplicationContextModule(this)) }

    fun inject(activity: Activity) {
        if (activity is SplashActivity) {
            activity.userSessionRepository = component.userRepositoryProvider.get() as UserDataSource
            activity.logAnalyticUseCaseImpl = component.analyticsTrackerProvider.get() as AnalyticsTracker
            activity.updateTokenUseCaseImpl = component.analyticsHelperProvider.get() as AnalyticsHelper
        }
    }
}
