package app.jallelor.ui;

import com.garnelor.jallelor.model.OnTimerTriggerEvent;

/**
 * Runnable that passes the stored screen and event to one of two lambdas; mode is fixed at
 * construction.
 */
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
                F8.d_2 defaultDispatcher = B8.I_2.a;
                // Both branches make the same call with the same arguments null and 3, differing
                // only in the lambda built.
                B8.A_2.b(B8.y_2.a(D8.n_2.a), null, new TimerEventLambda(screen, event, null), 3);
                return;
            }
            default: {
                F8.d_2 defaultDispatcher = B8.I_2.a;
                B8.A_2.b(B8.y_2.a(D8.n_2.a), null, new TimerActionLambda(screen, event, null), 3);
                return;
            }
        }
    }
}
