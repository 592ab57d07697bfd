// Stand-in for datatransport's DefaultScheduler (transport-runtime is not in this build): its backend registry, its guard and the events stored for sending.
package scheduling

import backendimpl.TransportProvider
import guardimpl.SerialExecutor
import java.util.logging.Logger
import transport.EventCallback
import transport.TransportEvent

class TransportManager(val backendRegistry: Map<String, TransportProvider>) {
    val guard = SerialExecutor()

    /** Events stored for sending, with the context each goes to. */
    val stored = ArrayList<Pair<TransportEvent, EventCallback>>()

    companion object {
        val logger: Logger = Logger.getLogger(TransportManager::class.java.name)
    }
}
