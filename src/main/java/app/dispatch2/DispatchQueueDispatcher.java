/*
 * Sends coroutine work to the scheduler in TaskHolder.dispatcher, always with
 * ClientHolder.defaultContext. The context argument is ignored. The last flag is false for a plain
 * dispatch and true for dispatchYield.
 */
package app.dispatch2;

import app.coroutines.TaskDispatcher;

import kotlin.coroutines.CoroutineContext;

public final class DispatchQueueDispatcher extends TaskDispatcher {
    /**
     * Shared instance; the class keeps no state, so any instance behaves the same.
     */
    public static final DispatchQueueDispatcher INSTANCE = new DispatchQueueDispatcher();

    public DispatchQueueDispatcher() {
    }

    @Override
    public final void dispatch(CoroutineContext context, Runnable block) {
        TaskHolder.dispatcher.scheduler.dispatch(block, ClientHolder.defaultContext, false);
    }

    @Override
    public final void dispatchYield(CoroutineContext context, Runnable block) {
        TaskHolder.dispatcher.scheduler.dispatch(block, ClientHolder.defaultContext, true);
    }
}
