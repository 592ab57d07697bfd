/*
 * One touch listener whose behavior depends on type, with target cast to the holder that type
 * expects. Types 0 and 1 stop the edit text's parent from intercepting touches and allow
 * interception again on release. Type 2 tracks whether successive releases fall within 300 ms of
 * each other. Any other type hands the event to a row controller. Every branch except the last
 * returns false, so the event stays unconsumed.
 */
package app.functional.input;

import android.view.MotionEvent;
import android.view.View;

import com.garnelor.jallelor.JalleLorRowController;

import app.actions.ActionHolder;

public final class DragTouchListener implements View.OnTouchListener {

    public final int type;
    public final Object target;

    public DragTouchListener(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch (this.type) {
            case 0:
                InputFieldHolder2 fieldHolder = (InputFieldHolder2) this.target;
                fieldHolder.getEditText().getParent().requestDisallowInterceptTouchEvent(true);
                int action = event.getAction();
                // Masking with 255 strips the pointer-index bits, so 1 matches ACTION_UP.
                if ((action & 255) == 1) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
                return false;
            case 1:
                InputFieldHolder inputHolder = (InputFieldHolder) this.target;
                inputHolder.getEditText().getParent().requestDisallowInterceptTouchEvent(true);
                if ((event.getAction() & 255) == 1) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
                return false;
            case 2:
                ActionHolder holder = (ActionHolder) this.target;
                // Unmasked compare against ACTION_UP, which never carries pointer-index bits.
                if (event.getAction() == 1) {
                    long now = System.currentTimeMillis();
                    // A release more than 300 ms after the previous one is not a repeated tap
                    if (!(now - holder.lastTouchUpTime >= 0 && now - holder.lastTouchUpTime <= 300)) {
                        // A negative gap, as when the clock has moved back, also clears the flag.
                        holder.repeatTap = false;
                    }
                    holder.onTouchUp();
                    // Set after onTouchUp so that the next release sees true unless the gap check
                    // clears it. Releases at 1000 and 1250 ms keep the flag; releases at 1000 and
                    // 1400 ms clear it.
                    holder.repeatTap = true;
                    holder.lastTouchUpTime = System.currentTimeMillis();
                }
                return false;
            default:
                // Any type other than 0, 1 or 2 ends up here, and the controller's return value
                // decides whether the event is consumed.
                JalleLorRowController fsRowController = (JalleLorRowController) this.target;
                return fsRowController.onRowDragHandleTouched(v, event);
        }
    }

}
