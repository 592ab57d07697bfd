// Stand-in for the compat helper that starts a service in the foreground with or without the
// location type (androidx.core's ServiceCompat.startForeground, newer than the core served with
// the libraries this build links).
package compat

import android.app.Notification
import android.app.Service
import android.content.pm.ServiceInfo
import android.os.Build

object ForegroundCompat {
    @JvmStatic
    fun startForegroundWithLocation(service: Service, id: Int, notification: Notification) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            service.startForeground(id, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION)
        } else {
            service.startForeground(id, notification)
        }
    }

    @JvmStatic
    fun startForegroundWithoutLocation(service: Service, id: Int, notification: Notification) {
        service.startForeground(id, notification)
    }
}
