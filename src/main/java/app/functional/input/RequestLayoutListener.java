package app.functional.input;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * Every kind value does the same thing. After the first global layout the observer reports, the
 * group gets a fresh layout request, and the listener removes itself.
 */
public final class RequestLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final int kind;
    public final ViewGroup group;

    public RequestLayoutListener(final ViewGroup view, final int kind) {
        this.kind = kind;
        this.group = view;
    }

    @Override
    public final void onGlobalLayout() {
        this.group.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        switch (this.kind) {
            case 0: {
                this.group.requestLayout();
                return;
            }
            case 1: {
                this.group.requestLayout();
                return;
            }
            case 2: {
                this.group.requestLayout();
                return;
            }
            default: {
                this.group.requestLayout();
                return;
            }
        }
    }
}
