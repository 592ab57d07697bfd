/*
 * Queues a non-null action on the presenter, then completes the action when success is false.
 */
package app.jallelor

import com.garnelor.chargeev.jallelor.MyJalleLorPresenter
import com.garnelor.jallelor.model.Action

suspend fun MyJalleLorPresenter.AddActionAndShowMessage(action: Action?, success: Boolean?, myJalleLorPresenter: MyJalleLorPresenter, message: String?) {
    action?.let {
        myJalleLorPresenter.actionQueue.add(it)
    }

    // A null success counts as success here.
    if (!(success ?: true)) {
        myJalleLorPresenter.completeAction(message ?: "")
    }
}
