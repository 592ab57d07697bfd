/*
 * Completes the presenter's action with the message, or an empty one, only when success is false.
 */
package app.jallelor

import com.garnelor.chargeev.jallelor.MyJalleLorPresenter

suspend fun MyJalleLorPresenter.ShowMessageIfNotSuccess(success: Boolean?, myJalleLorPresenter: MyJalleLorPresenter, message: String?) {
    if (!(success ?: true)) {
        myJalleLorPresenter.completeAction(message ?: "")
    }}
