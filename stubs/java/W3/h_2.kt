// Stand-in for two R8-merged helpers under one name: a call callback bound to a future (kind 9), and a quirk list read by type.
package W3

class h_2(val value: Any?, val kind: Int) {
    /** The first held quirk of [type], or null. */
    fun r(type: Class<*>): Any? = (value as List<*>).firstOrNull { type.isInstance(it) }
}
