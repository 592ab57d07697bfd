/*
 * Forwards dispatch and dispatchYield to MimeTypeRegistry.dispatchWithDefaults on the scheduler
 * field. The two calls differ only in the yield flag and the final int argument, and the context
 * is ignored.
 */
package app.dispatch2;

import app.coroutines.DispatcherBase;

import kotlin.coroutines.CoroutineContext;

public abstract class SchedulerDispatcher extends DispatcherBase {

    /**
     * Must be assigned before any dispatch, since both methods pass it on unchanged.
     */
    public MimeTypeRegistry scheduler;

    @Override
    public final void dispatch(CoroutineContext context, Runnable block) {
        MimeTypeRegistry.dispatchWithDefaults(scheduler, block, false, 6);
    }

    @Override
    public final void dispatchYield(CoroutineContext context, Runnable block) {
        MimeTypeRegistry.dispatchWithDefaults(scheduler, block, true, 2);
    }

}
