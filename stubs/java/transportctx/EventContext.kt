// Stand-in for datatransport's TransportContext: where and how urgently events are sent.
package transportctx

class EventContext(val backendName: String, val priority: Int)
