/*
 * Handles a timer trigger based on whether the screen is showing. When the view is visible and
 * resumed, the event's action is queued and processed. Otherwise, only a GetCurrentLocationAction
 * with runInBackground set goes to the presenter's location permission handling, and any other
 * action is dropped. The presenter must be a MyJalleLorPresenter or the cast throws.
 */
package app.jallelor.ui

import com.garnelor.chargeev.jallelor.MyJalleLorPresenter
import com.garnelor.jallelor.model.GetCurrentLocationAction
import com.garnelor.jallelor.model.OnTimerTriggerEvent

class TimerEventLambda(
    private val presenter: BaseJalleLorPresenter,
    private val event: OnTimerTriggerEvent
) {

    fun run() {
        val myPresenter = presenter as MyJalleLorPresenter
        val visible = myPresenter.view.isVisible
        val resumed = myPresenter.view.isResumed
        val action = event.action
        val runInBackground = action is GetCurrentLocationAction && action.runInBackground

        if (myPresenter.view.isVisible && myPresenter.view.isResumed) {
            presenter.actionQueue.add(event.action)
            presenter.processNextAction()
        } else if (runInBackground) {
            // Screen is not shown: only location actions marked for background still run
            presenter.handleLocationPermission(action as GetCurrentLocationAction)
        }
    }
}
