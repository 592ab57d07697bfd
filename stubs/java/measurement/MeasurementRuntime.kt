// Stand-in for Firebase measurement's runtime (play-services-measurement is not served): one per service, holding its service component.
package measurement

import android.app.Service

class ServiceComponent(val service: Service)

class MeasurementRuntime private constructor(val serviceComponent: ServiceComponent) {
    companion object {
        private var instance: MeasurementRuntime? = null

        @Synchronized
        fun getInstance(service: Service, options: Any?, appId: Long?): MeasurementRuntime =
            instance ?: MeasurementRuntime(ServiceComponent(service)).also { instance = it }

        fun checkInitialized(component: ServiceComponent?) {
            checkNotNull(component) { "Component not created" }
        }
    }
}
