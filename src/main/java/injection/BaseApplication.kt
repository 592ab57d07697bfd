package injection

import android.app.Application
import analytics.AnalyticsHelper
import analytics.AnalyticsTracker
import app.injection.ApplicationComponent
import com.garnelor.chargeev.service.MyFirebaseMessagingService
import com.garnelor.chargeev.splash.SplashActivity
import dagger.hilt.android.internal.modules.ApplicationContextModule
import userdata.UserDataSource

/**
 * The application's generated base: it owns the dependency graph and fills the fields of the
 * entry points (the splash screen, the messaging service) when they are created.
 */
abstract class BaseApplication : Application() {

    val component: ApplicationComponent by lazy { ApplicationComponent(ApplicationContextModule(this)) }

    fun inject(target: Any) {
        if (target is MyFirebaseMessagingService) {
            target.analyticUseCaseImpl = component.analyticsTrackerProvider.get() as AnalyticsTracker
            target.pushConfig = component.analyticsHelperProvider.get() as AnalyticsHelper
        }
        if (target is SplashActivity) {
            target.userSessionRepository = component.userRepositoryProvider.get() as UserDataSource
            target.logAnalyticUseCaseImpl = component.analyticsTrackerProvider.get() as AnalyticsTracker
            target.updateTokenUseCaseImpl = component.analyticsHelperProvider.get() as AnalyticsHelper
        }
    }
}
