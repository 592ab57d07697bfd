/*
 * Submits a record's context map in the background when invoked as a no-argument function. It
 * resolves the application from the service state and gets an API service keyed by the app's API
 * key. It makes sure the shared display metrics cache is filled, copies the context into a submit
 * body and launches the submission on the IO dispatcher.
 */
package app.jallelor.ui

import android.util.DisplayMetrics
import android.view.WindowManager
import app.api.ApiService
import app.inference.stats.DisplayCache
import app.injection.SubmitJalleLorWithDefaultCoroutine
import com.garnelor.chargeev.MainApplication
import com.garnelor.chargeev.jallelor.model.MyJalleLorSubmitDataBody
import com.garnelor.jallelor.FunctionalForegroundService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SubmitDataAction2 internal constructor(
    private val service: FunctionalForegroundService,
    private val recordId: String?,
    private val actionId: String,
    private val context: HashMap<String, Any>?,
) : Function0<Unit> {

    override fun invoke() {
        // Without a service state nothing is submitted.
        val appState = service.serviceState ?: return
        val app = appState.app as MainApplication
        val appContext = app.applicationContext

        val apiService = ApiService.bridge.getInstance(appContext, app.xApiKey)
        // Fills the shared cache from the default display once; later calls reuse it.
        if (DisplayCache.metrics == null) {
            val newMetrics = DisplayMetrics()
            DisplayCache.metrics = newMetrics
            val wm = appContext.getSystemService("window") as WindowManager
            wm.defaultDisplay.getMetrics(newMetrics)
        }
        val metrics = DisplayCache.metrics!!

        val logicalScreenWidth = metrics.widthPixels

        val body = MyJalleLorSubmitDataBody()
        if (context != null) {
            @Suppress("UNCHECKED_CAST")
            body.putAll(context as Map<String, Any>)
        }
        // A new scope per call ties the launch to no lifecycle, so invoke returns before the
        // submission ends.
        val scope = CoroutineScope(Dispatchers.IO)
        scope.launch {
            SubmitJalleLorWithDefaultCoroutine(
                apiService,
                app,
                recordId,
                body,
            ).submit()
        }
    }
}
