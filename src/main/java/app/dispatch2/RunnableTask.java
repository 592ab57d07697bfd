/*
 * Wraps a plain Runnable as a ScheduledTask so it carries a submission time and a task context.
 * run executes the wrapped block and then touches the context, even when the block throws.
 * toString builds a compact debug form.
 */
package app.dispatch2;

import app.coroutines.CoroutineBuilders;

import app.context.ComponentBase;

public final class RunnableTask extends ScheduledTask {
    public final Runnable block;

    public RunnableTask(Runnable block, long submissionTime, ComponentBase taskContext) {
        super(submissionTime, taskContext);
        this.block = block;
    }

    @Override
    public final void run() {
        try {
            block.run();
        } finally {
            taskContext.getClass(); // nullcheck
        }
    }

    @Override
    public final String toString() {
        // Builds, for example, Task[Foo@<hex>, 42, <context>] from the simple class name, the
        // string CoroutineBuilders.hexAddress returns, the submission time and the context.
        StringBuilder sb = new StringBuilder();
        sb.append("Task[");
        Runnable runnable = block;
        sb.append(runnable.getClass().getSimpleName());
        sb.append('@');
        sb.append(CoroutineBuilders.hexAddress(runnable));
        sb.append(", ");
        sb.append(submissionTime);
        sb.append(", ");
        sb.append(taskContext);
        sb.append(']');
        return sb.toString();
    }
}
