/*
 * Waits for the foreground service instance to appear, then runs the branch action on the main
 * thread with both tasks.
 */
package app.jallelor.ui

import com.garnelor.jallelor.FunctionalForegroundService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

internal class ForegroundServicePoller(
    private val presenter: BaseJalleLorPresenter,
    private val dataFirst: LocationActionTask,
    private val dataSecond: LocationActionTask
) {
    suspend fun run() {
        // Wait up to 20 x 100 ms for the foreground service to come up
        for (i in 0 until 20) {
            if (FunctionalForegroundService.runningInstance != null) break
            delay(100L)
        }

        // Runs even if the service never appeared within about two seconds.
        withContext(Dispatchers.Main) { BranchActionLambda(presenter, dataFirst, dataSecond).run() }
    }
}
