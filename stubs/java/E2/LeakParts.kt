// Stand-in for Fresco's CloseableReference.LeakHandler and SharedReference under R8 names.
package E2

interface a_2 {
    fun z(reference: d_2<Any>, e: Throwable?)
    fun x()
}

/** A shared reference to a value. */
class d_2<T>(private val value: T?) {
    fun a(): T? = value
}
