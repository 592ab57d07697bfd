// Stand-in for datatransport's TransportContext and EventInternal (transport-runtime is not in this build): the backend an event goes to, and the event.
package transport

class TransportEvent(val backendName: String)

class EventCallback(val name: String, val payload: ByteArray)
