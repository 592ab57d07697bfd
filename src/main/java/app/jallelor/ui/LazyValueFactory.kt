package app.jallelor.ui

import android.app.Service

/**
 * The foreground service's lazily read values: 0 the application its submits run against, 1 the
 * activity its notification opens (the launcher's), 2 the notification's icon.
 */
class LazyValueFactory(private val service: Service, private val kind: Int) : () -> Any {
    override fun invoke(): Any = when (kind) {
        0 -> service.application
        1 -> Class.forName(service.packageManager.getLaunchIntentForPackage(service.packageName)!!.component!!.className)
        else -> com.garnelor.chargeev.R.drawable.bell_filled_24
    }
}
