package com.garnelor.chargeev

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder
import ui.AnalyticsLogger

/**
 * Keeps the foreground service's binder in the application while the service is bound.
 */
class ServiceConnectionHandler(private val application: MainApplication) : ServiceConnection {

    override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
        application.boundService = service as? AnalyticsLogger
    }

    override fun onServiceDisconnected(name: ComponentName?) {
        application.boundService = null
    }
}
