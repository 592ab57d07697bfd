/*
 * Runs a GetCurrentLocationAction as a plain function in one of two modes. Mode 0 asks
 * ScreenUtils.fetchLastLocation for a location and hands the result to an ActionRunnable. It uses
 * the running foreground service as context and owner if there is one, and the presenter
 * otherwise. Any other mode skips the fetch and marks the action complete on the presenter.
 */
package app.jallelor.ui

import app.image.cache.ActionRunnable
import com.garnelor.chargeev.jallelor.MyJalleLorPresenter
import com.garnelor.jallelor.FunctionalForegroundService
import com.garnelor.jallelor.model.GetCurrentLocationAction

class LocationActionTask(
    private val presenter: BaseJalleLorPresenter,
    private val action: GetCurrentLocationAction,
    private val mode: Int
) : () -> Unit {

    override fun invoke() {
        // Mode 0 fetches a location. Any other mode completes the action without fetching and
        // requires a MyJalleLorPresenter.
        when (mode) {
            0 -> {
                val foregroundService = FunctionalForegroundService.runningInstance
                if (foregroundService != null) {
                    // Only one location request at a time from the foreground service
                    if (!foregroundService.isRunning) {
                        // The flag is set before the fetch starts, so another invocation while it
                        // is true does nothing. This method never resets it.
                        foregroundService.isRunning = true
                        ScreenUtils.fetchLastLocation(
                            foregroundService,
                            ActionRunnable(foregroundService, action, 21, false),
                            3
                        )
                    }
                } else {
                    // Without a running foreground service, the presenter's context is used, the
                    // runnable gets 22 instead of 21, and there is no single-request guard.
                    ScreenUtils.fetchLastLocation(
                        presenter.context,
                        ActionRunnable(presenter, action, 22, false),
                        3
                    )
                }
            }
            else -> {
                val myPresenter = presenter as MyJalleLorPresenter
                val logTag = myPresenter.logTag
                presenter.completeAction(action.id)
            }
        }
    }
}
