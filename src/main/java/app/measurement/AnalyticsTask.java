/*
 * Fixed execute step for analytics tasks: casts the owner to AnalyticsContext, verifies its
 * checkable holder, then calls check; subclasses cannot override it.
 */
package app.measurement;

import app.base.BaseTask;

/// Base class for analytics tasks
public abstract class AnalyticsTask extends BaseTask {

    @Override
    public final void execute() {
        AnalyticsContext analytics = (AnalyticsContext) owner;
        CheckableHolder holder = analytics.checkableHolder;
        AnalyticsContext.verifyComponent(holder);
        holder.check();
    }

    public AnalyticsTask(AnalyticsContext analytics) {
        super(analytics);
    }
};
