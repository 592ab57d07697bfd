/*
 * Handles a timer trigger by queueing the event's action on the presenter and then asking it to
 * process the next queued action.
 */
package app.jallelor.ui

import com.garnelor.jallelor.model.OnTimerTriggerEvent

class TimerActionLambda(
    private val presenter: BaseJalleLorPresenter,
    private val event: OnTimerTriggerEvent
) {

    fun run() {
        presenter.actionQueue.add(event.action)
        presenter.processNextAction()
    }
}
