// Stand-in for the listener set AppHelper.updateListeners changes (its library is not known from this code).
package registry

class ListenerSet {
    val listeners = LinkedHashSet<Any?>()
}
