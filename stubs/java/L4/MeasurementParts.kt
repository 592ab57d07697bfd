// Stand-in for Firebase measurement internals (R8 names): the client-side event callback and the event logger it forwards to.
package L4

import android.os.Bundle

interface d1_2 {
    fun v(s: String?, bundle: Bundle?)
}

/** Logs events with their origin and name. */
class w0_2 {
    val logged: MutableList<Triple<String, String, Bundle?>> = ArrayList()

    fun N(origin: String, name: String, params: Bundle?) {
        logged.add(Triple(origin, name, params))
    }
}
