/*
 * Handles a failed submit on the main thread: when the presenter's view is a fragment still added,
 * attached and shown, it shows the error message and logs the failure; an explicit false flag then
 * completes the pending action.
 */
package app.jallelor.ui

import androidx.fragment.app.Fragment
import com.garnelor.chargeev.jallelor.MyJalleLorPresenter

internal class SubmitErrorHandler(
    private val presenter: BaseJalleLorPresenter,
    private val error: Exception,
    private val flag: Boolean?,
    private val message: String?
) {
    fun run() {
        val jalleLorPresenter = presenter as MyJalleLorPresenter
        val f = jalleLorPresenter.view
        if (f != null) {
            val fragment = f as Fragment
            if (!fragment.isRemoving && fragment.activity != null && !fragment.isDetached && fragment.isAdded && fragment.view != null) {
                val localizedMessage = error.localizedMessage
                if (localizedMessage != null) {
                    f.showToast(localizedMessage, "long")
                }
                presenter.logRequestFailure("ui/form/submit", error, shouldFinish = false)
            }
        }

        // Runs even if the fragment is gone, so a failed action is still closed.
        if (flag == false) {
            presenter.completeAction(message ?: "")
        }
    }
}
