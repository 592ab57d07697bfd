// Stand-in for concurrent-futures' CallbackToFutureAdapter.getFuture: a future its resolver completes.
package app.concurrent

import app.futures.ResultCallback
import app.resolvers.NamedRunnable
import java.util.concurrent.CompletableFuture

object ConsumerHelper {
    fun create(resolver: NamedRunnable): CompletableFuture<Any?> {
        val completer = ResultCallback<Any?>()
        resolver.attach(completer)
        return completer.future
    }
}
