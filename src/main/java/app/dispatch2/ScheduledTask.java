/*
 * Base for queued work: a Runnable that carries its submission time and a context whose taskMode
 * TaskQueue reads.
 */
package app.dispatch2;

import app.context.ComponentBase;

public abstract class ScheduledTask implements Runnable {
    public long submissionTime;
    public ComponentBase taskContext;

    public ScheduledTask(long submissionTime, ComponentBase taskContext) {
        this.submissionTime = submissionTime;
        this.taskContext = taskContext;
    }
}
