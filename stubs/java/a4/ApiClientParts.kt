// Stand-in for Play services' GoogleApiClient internals (R8 names): the client state callbacks, the client with its lock and state, a queued call.
package a4

import android.os.Bundle
import Y3.b_2
import Z3.c_2
import Z3.e
import java.util.concurrent.locks.Condition
import java.util.concurrent.locks.Lock

interface I_2 {
    fun T(): Boolean
    fun R(result: b_2, api: e, optional: Boolean)
    fun A(cause: Int)
    fun N(call: d_2): d_2
    fun D()
    fun L()
    fun u(bundle: Bundle?)
}

/** A call queued on the client. */
class d_2

/** The set of scopes the client was granted. */
class ScopeHolder {
    var k0: Set<Any?> = emptySet()
}

class K_2(val a: Lock, val b: Condition, val c: Any?, val d: Any?, val h: Any?, val i: Any?, val j: Any?) {
    val f: MutableMap<Any, c_2> = LinkedHashMap()
    val n = ScopeHolder()
    var k: B_2 = B_2(this, h, i, d, j, a, c)
}

/** A connection state of the client; D() enters it. */
class B_2(val client: K_2, val h: Any?, val i: Any?, val d: Any?, val j: Any?, val lock: Lock, val c: Any?) {
    var entered = false
        private set

    fun D() {
        entered = true
    }
}
