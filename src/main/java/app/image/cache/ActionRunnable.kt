package app.image.cache

import android.location.Location
import android.util.Log
import app.base.LocationCallback
import app.jallelor.ui.BaseJalleLorPresenter
import com.garnelor.jallelor.FunctionalForegroundService
import com.garnelor.jallelor.model.GetCurrentLocationAction
import com.garnelor.jallelor.model.SubmitAction

/**
 * Takes a GetCurrentLocationAction's fix (or the error). Kind 21: started by the foreground
 * service [owner], which may start its next fetch; kind 22: by the presenter [owner], whose queue
 * submits the fix to the action's form. [location] keeps the fix delivered.
 */
class ActionRunnable(
    private val owner: Any,
    private val action: GetCurrentLocationAction,
    private val kind: Int,
    private var delivered: Boolean
) : LocationCallback {
    var location: Location? = null
        private set

    override fun onLocationReceived(location: Location) {
        this.location = location
        finish()
    }

    override fun onLocationError(message: String) {
        Log.w("Location", "${action.id}: $message")
        finish()
    }

    private fun finish() {
        if (delivered) return
        delivered = true
        when (kind) {
            21 -> (owner as FunctionalForegroundService).isRunning = false
            // The action completed when its fetch started; the fix fills the action's form.
            else -> location?.let {
                val params = hashMapOf<String, Any?>("latitude" to it.latitude, "longitude" to it.longitude)
                (owner as BaseJalleLorPresenter).executeActionIfAdded(action.id,
                    SubmitAction(action.form, "", params, false, action.id, SubmitAction.typeValue, 1, null))
            }
        }
    }
}
