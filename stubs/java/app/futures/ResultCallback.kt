// Stand-in for concurrent-futures' CallbackToFutureAdapter.Completer and a cancellable future type (concurrent-futures is not on this build's compile path).
package app.futures

import java.util.concurrent.CompletableFuture
import java.util.concurrent.Future

class ResultCallback<T>(val future: CompletableFuture<T?> = CompletableFuture()) {
    fun set(value: T?): Boolean = future.complete(value)

    fun setException(error: Throwable): Boolean = future.completeExceptionally(error)

    fun setCancelled(): Boolean = future.cancel(false)
}

typealias SurfaceCallback = Future<*>
