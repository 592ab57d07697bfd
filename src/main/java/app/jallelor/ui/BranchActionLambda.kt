package app.jallelor.ui

import com.garnelor.chargeev.jallelor.MyJalleLorPresenter
import com.garnelor.jallelor.FunctionalForegroundService

class BranchActionLambda(
    private val presenter: BaseJalleLorPresenter,
    private val foregroundAction: LocationActionTask,
    private val backgroundAction: LocationActionTask
) {

    /**
     * Whether the foreground service exists when this runs picks the task. Both branches need a
     * MyJalleLorPresenter or the cast throws.
     */
    fun run() {
        if (FunctionalForegroundService.runningInstance != null) {
            val myPresenter = presenter as MyJalleLorPresenter
            val logTag = myPresenter.logTag
            foregroundAction.invoke()
        } else {
            val myPresenter = presenter as MyJalleLorPresenter
            val logTag = myPresenter.logTag
            backgroundAction.invoke()
        }
    }
}
