// Stand-in for CameraX internals DispatchTask reaches: Futures.propagate, TextureViewImplementation's request state, the provider future type.
package app.camera

import androidx.camera.core.SurfaceRequest
import app.futures.ResultCallback
import com.google.common.util.concurrent.ListenableFuture
import java.util.concurrent.CompletableFuture
import java.util.concurrent.Executor

typealias MimeTypeRegistry<T> = ListenableFuture<T>

object LazyHelper {
    /** Completes [target] with [source]'s outcome on [executor]; cancelling [target] cancels [source] when asked. */
    fun propagate(propagateCancel: Boolean, source: CompletableFuture<Any?>, target: ResultCallback<Any?>?, executor: Executor) {
        if (target == null) return
        source.whenCompleteAsync({ value, error ->
            if (error == null) target.set(value) else target.future.completeExceptionally(error)
        }, executor)
        if (propagateCancel) target.future.whenComplete { _, _ -> if (target.future.isCancelled) source.cancel(true) }
    }
}

fun interface CompletionListener {
    fun onComplete()
}

class CameraHelper {
    var surfaceRequest: SurfaceRequest? = null
    var pendingResult: ListenableFuture<*>? = null
    var completionListener: CompletionListener? = null
}
