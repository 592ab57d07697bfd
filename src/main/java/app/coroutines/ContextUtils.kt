/*
 * Joins two coroutine contexts, and climbs a continuation's caller frames to hand a context and
 * result to the nearest scoped frame.
 */
package app.coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.jvm.internal.CoroutineStackFrame

object ContextUtils {

    fun combineContexts(baseContext: CoroutineContext, overlayContext: CoroutineContext, keepInterceptor: Boolean): CoroutineContext {
        val hasBaseDispatcher = baseContext.fold(false) { found, _ -> found }
        val overlayHasDispatcher = overlayContext.fold(false) { found, _ -> found }
        if (!hasBaseDispatcher && !overlayHasDispatcher) {
            // plus keeps every element of both contexts, and an overlay element replaces any base
            // element with the same key.
            return baseContext + overlayContext
        }
        val mergedContext = baseContext.fold(EmptyCoroutineContext as CoroutineContext) { acc, element -> acc + element }

        return if (overlayHasDispatcher) {
            val overlayCopy = overlayContext.fold(EmptyCoroutineContext as CoroutineContext) { acc, element ->
                acc + element
            }
            mergedContext + overlayCopy
        } else {
            mergedContext + overlayContext
        }
    }

    /**
     * Returns null without walking when continuation is not a stack frame or overlayContext has
     * nothing under ContextKeyHolder.KEY; otherwise the first ScopedFrame above the starting frame
     * gets the context and result stored and is returned.
     */
    fun findCallerFrame(continuation: Continuation<*>, overlayContext: CoroutineContext, overlayResult: Any?): ScopedFrame? {
        if (continuation !is CoroutineStackFrame) return null
        if (overlayContext[ContextKeyHolder.KEY] == null) return null
        var frame: CoroutineStackFrame? = continuation
        // Walk up the caller frames until a scoped frame is found or a task boundary is reached.
        while (frame !is app.coroutines.FormRequestTask) {
            // A null callerFrame ends the walk with null; a FormRequestTask frame is caught by the
            // loop condition on the next pass, so no frame above it is examined.
            frame = frame?.callerFrame ?: break
            if (frame is ScopedFrame) {
                frame.storeContext(overlayContext, overlayResult)
                return frame
            }
        }
        return null
    }
}
