// Stand-in for the listener adapter AppHelper's kind 3 registers (its library is not known from this code): the helper it forwards to and its kind.
package adapters

class ListenerAdapter(val helper: Any, val kind: Int)
