// Stand-in for an R8-renamed completer: completes with a value or a failure.
package T

import java.util.concurrent.CompletableFuture

class i_2(val future: CompletableFuture<Any?> = CompletableFuture()) {
    fun a(result: Any?) {
        future.complete(result)
    }

    fun b(error: Throwable) {
        future.completeExceptionally(error)
    }
}
