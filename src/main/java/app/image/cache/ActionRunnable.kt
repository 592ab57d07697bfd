package app.image.cache

import android.location.Location
import android.util.Log
import app.base.LocationCallback
import app.jallelor.ui.BaseJalleLorPresenter
import com.garnelor.jallelor.FunctionalForegroundService
import com.garnelor.jallelor.model.GetCurrentLocationAction

/**
 * Ends a GetCurrentLocationAction once its fix (or the error) arrives. Kind 21: started by the
 * foreground service [owner], which may start its next fetch; kind 22: by the presenter [owner],
 * whose action queue moves on. [location] keeps the fix delivered.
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
            else -> (owner as BaseJalleLorPresenter).completeAction(action.id)
        }
    }
}
