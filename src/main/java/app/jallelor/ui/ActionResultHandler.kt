/*
 * Queues the returned action, then completes with the message on an explicit failure, or starts
 * processing when the queue holds exactly one entry.
 */
package app.jallelor.ui

import com.garnelor.jallelor.model.Action

internal class ActionResultHandler(
    private val action: Action?,
    private val successFlag: Boolean?,
    private val presenter: BaseJalleLorPresenter,
    private val message: String?
) {
    fun run() {
        if (action != null) {
            presenter.actionQueue.add(action)
        }

        // A null flag counts as success.
        if (successFlag == false) {
            presenter.completeAction(message ?: "")
        } else if (presenter.actionQueue.size == 1) {
            presenter.processNextAction()
        }
    }
}
