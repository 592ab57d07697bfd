// Stand-in for concurrent-futures' CallbackToFutureAdapter.Completer (not on this build's compile path): completes its future once.
package futures

import java.util.concurrent.CompletableFuture

class ResultCallback(val future: CompletableFuture<Any?> = CompletableFuture()) {
    fun set(value: Any?): Boolean = future.complete(value)

    fun setException(error: Throwable): Boolean = future.completeExceptionally(error)

    fun setCancelled(): Boolean = future.cancel(false)
}
