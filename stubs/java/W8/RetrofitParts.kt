// Stand-in for Retrofit's CallAdapter and call types under R8 names (the merged adapter enqueues and returns a cancellable future).
package W8

import java.lang.reflect.Type
import java.util.concurrent.CompletableFuture

interface e<R, T> {
    fun M(): Type
    fun U(call: u_2<R>): T
}

/** A call that can be enqueued with a callback and cancelled. */
interface u_2<T> {
    fun r(callback: Any)
    fun cancel()
}

/** Future over a call: cancelling it cancels the call. */
class g_2(private val call: u_2<*>) : CompletableFuture<Any?>() {
    override fun cancel(mayInterruptIfRunning: Boolean): Boolean {
        if (mayInterruptIfRunning) call.cancel()
        return super.cancel(mayInterruptIfRunning)
    }
}
