/*
 * Acts as a continuation interceptor that wraps each continuation in a DispatchedContinuation and
 * leaves the actual scheduling to the subclass's dispatch. Key lets a context lookup return this
 * element only when the interceptor found there is a TaskDispatcher. Releasing an intercepted
 * continuation spins until it leaves the reusable state, then disposes any cancellation handle it
 * still holds.
 */
package app.coroutines

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import app.dispatch.DispatchedContinuation
import app.dispatch.DispatchState

abstract class TaskDispatcher : AbstractCoroutineContextElement(ContinuationInterceptor), ContinuationInterceptor {

    companion object Key : ProgressState<TaskDispatcher>(
        ContinuationInterceptor,
        { it as? TaskDispatcher }
    )

    final override fun <T> interceptContinuation(continuation: Continuation<T>): Continuation<T> {
        return DispatchedContinuation(this, continuation)
    }

    abstract fun dispatch(context: CoroutineContext, runnable: Runnable)
    /**
     * Defaults to plain dispatch; subclasses may override the two separately.
     */
    open fun dispatchSafely(context: CoroutineContext, runnable: Runnable) {
        dispatch(context, runnable)
    }

    /**
     * False only for BlockingDispatcher instances; every other subclass reports that dispatch is
     * needed unless it overrides this.
     */
    open fun isDispatchNeeded(): Boolean {
        return this !is BlockingDispatcher
    }

    /**
     * Expects continuations produced by interceptContinuation; any other type fails the cast.
     */
    final override fun releaseInterceptedContinuation(continuation: Continuation<*>) {
        val dispatched = continuation as DispatchedContinuation<*>
        // Wait until the continuation is no longer in the reusable state.
        while (DispatchedContinuation.STATE_UPDATER.get(dispatched) === DispatchState.REUSABLE) {
        }
        // If the settled state is a CancellableTask holding a handle, the handle is disposed and
        // replaced by DoneMarker.INSTANCE; any other state, or a null handle, leaves things as
        // they are.
        val state = DispatchedContinuation.STATE_UPDATER.get(dispatched)
        val task = state as? CancellableTask
        if (task != null) {
            val handleUpdater = CancellableTask.HANDLE_UPDATER
            val handle = handleUpdater.get(task) as Cancellable?
            if (handle != null) {
                handle.dispose()
                handleUpdater.set(task, DoneMarker.INSTANCE)
            }
        }
    }

    /**
     * Yields the simple class name, "@", and IdentityHelper's hex string for this instance.
     */
    override fun toString(): String {
        return "${javaClass.simpleName}@${IdentityHelper.hexString(this)}"
    }
}
