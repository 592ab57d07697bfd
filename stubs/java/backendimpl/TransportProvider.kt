// Stand-in for datatransport's TransportBackend (transport-runtime is not in this build): adds the backend's own fields to an event before it is stored.
package backendimpl

import transport.EventCallback

fun interface TransportProvider {
    fun decorate(event: EventCallback): EventCallback
}
