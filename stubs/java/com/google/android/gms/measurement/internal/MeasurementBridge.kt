// Stand-in for Firebase measurement's service connection internals (play-services-measurement is not served): the bound IMeasurementService, its logger and the result relay.
package com.google.android.gms.measurement.internal

import android.os.Bundle
import android.os.RemoteException
import android.util.Log
import com.google.android.gms.internal.measurement.J_2

/** The app whose properties are asked for. */
interface AnalyticsCallback

/** The remote measurement service. */
interface MeasurementService {
    fun getConditionalUserProperties(origin: String?, prefix: String?, app: AnalyticsCallback?): List<*>

    fun getConditionalUserPropertiesForApp(appId: String?, origin: String?, prefix: String?): List<*>
}

/** The connection to the service: null while not connected. */
class MeasurementBridge(val analyticsContext: AnalyticsContext) {
    var service: MeasurementService? = null

    /** Data held for the next service call; cleared once a call went through. */
    val analyticsData = Bundle()

    fun resetAnalyticsData() = analyticsData.clear()
}

class AnalyticsContext(val logger: AnalyticsLogger, val propertyUtils: ConditionalPropertyUtils) {
    companion object {
        fun checkLogger(logger: AnalyticsLogger?) {
            checkNotNull(logger) { "Component not created" }
        }

        fun checkHelper(utils: ConditionalPropertyUtils?) {
            checkNotNull(utils) { "Component not created" }
        }
    }
}

class AnalyticsLogger(val sink: Sink) {
    class Sink(private val tag: String) {
        fun log(message: String, first: Any?, second: Any?, third: Any?) {
            Log.w(tag, "$message: $first, $second, $third")
        }

        fun logValues(first: Any?, second: Any?, message: String) {
            Log.w(tag, "$message: $first, $second")
        }
    }
}

class ConditionalPropertyUtils {
    /** Hands the properties to the listener in a bundle under "r". */
    fun deliverResult(listener: J_2?, result: ArrayList<*>) {
        val bundle = Bundle()
        bundle.putSerializable("r", result)
        try {
            listener?.send(bundle)
        } catch (e: RemoteException) {
            Log.w("Measurement", "Error returning bundle list to wrapper", e)
        }
    }

    companion object {
        fun toConditionalList(properties: List<*>?): ArrayList<*> = ArrayList(properties.orEmpty())
    }
}
