// Stand-in for WorkManager's SerialExecutor (scheduleNext is package-private there): runs queued tasks one at a time.
package app.tasks

import java.util.ArrayDeque
import java.util.concurrent.Executor

class SerialRunner(private val executor: Executor) {
    private val tasks = ArrayDeque<Runnable>()
    private var active: Runnable? = null

    @Synchronized
    fun scheduleNext() {
        active = tasks.poll()
        active?.let { executor.execute(it) }
    }
}
