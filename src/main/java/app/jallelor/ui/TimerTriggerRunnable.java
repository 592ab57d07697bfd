/*
 * Runs one timer-trigger event for a presenter on the calling thread. Mode 0 builds and runs a
 * TimerEventLambda; any other mode builds and runs a TimerActionLambda.
 */
package app.jallelor.ui;

import com.garnelor.jallelor.model.OnTimerTriggerEvent;

public final class TimerTriggerRunnable implements Runnable {

    public final int mode; // 0 launches TimerEventLambda, anything else TimerActionLambda
    public final BaseJalleLorPresenter screen;
    public final OnTimerTriggerEvent event;

    public TimerTriggerRunnable(BaseJalleLorPresenter screen, OnTimerTriggerEvent event, int mode) {
        this.mode = mode;
        this.screen = screen;
        this.event = event;
    }

    @Override
    public void run() {
        switch (this.mode) {
            case 0: {
                // Posted on the main looper, so the lambda runs here directly.
                new TimerEventLambda(screen, event).run();
                return;
            }
            default: {
                // Every mode other than 0, including negative values, takes this branch.
                new TimerActionLambda(screen, event).run();
                return;
            }
        }
    }
}
