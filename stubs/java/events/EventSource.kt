// Stand-in for the event source, its handler and listener adapter that AppHelper's kind 3 registers with (their library is not known from this code): keeps the listeners added.
package events

class EventSource {
    val listeners = ArrayList<Any>()

    fun addListener(listener: Any) {
        listeners.add(listener)
    }
}
