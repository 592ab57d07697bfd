/*
 * Turns an editor action on a text field into a click on a VerificationCodeHolder's button, if
 * that button is enabled.
 */
package app.screen.rows;

import android.view.KeyEvent;
import android.widget.TextView;

public final class SubmitOnEnterListener implements TextView.OnEditorActionListener {
    public final VerificationCodeHolder holder;

    public SubmitOnEnterListener(VerificationCodeHolder holder) {
        this.holder = holder;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // The null check guards the key-event read. Either key code 66 on a present event or
        // action id 6 qualifies.
        if ((event != null && event.getKeyCode() == 66) || actionId == 6) {
            if (this.holder.getButton().isEnabled()) {
                this.holder.getButton().performClick();
            }
        }

        // Returning false leaves the action unconsumed, so the text view's default handling still
        // runs.
        return false;
    }
}
