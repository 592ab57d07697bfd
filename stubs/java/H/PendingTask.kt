// Stand-in for datatransport's DefaultScheduler critical section (transport-runtime is not in this build): stores a decorated event for sending.
package H

import scheduling.TransportManager
import transport.EventCallback
import transport.TransportEvent

class PendingTask(
    private val manager: TransportManager,
    private val event: TransportEvent,
    private val decorated: EventCallback,
    private val kind: Int
) : Runnable {
    override fun run() {
        manager.stored.add(event to decorated)
    }
}
