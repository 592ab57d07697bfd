// Stand-in for datatransport's WorkInitializer: reschedules uploads for every stored context.
package uploads

import eventstore.SerialExecutor
import transportctx.EventContext

fun interface WorkScheduler {
    fun schedule(context: EventContext, attemptNumber: Int, force: Boolean)
}

class WorkInitializer(val store: SerialExecutor, val scheduler: WorkScheduler)
