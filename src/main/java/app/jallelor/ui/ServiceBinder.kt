package app.jallelor.ui

import android.os.Binder
import com.garnelor.jallelor.FunctionalForegroundService
import ui.AnalyticsLogger

/**
 * The foreground service's binder, which the application keeps while it is bound.
 */
class ServiceBinder(val service: FunctionalForegroundService) : Binder(), AnalyticsLogger
