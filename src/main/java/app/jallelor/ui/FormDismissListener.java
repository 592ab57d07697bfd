package app.jallelor.ui;

import android.content.DialogInterface;

import app.dialog.DialogResult;

/** Clears the fragment's dialog state after the dialog is dismissed and, unless told otherwise, completes the pending action. */
public final class FormDismissListener implements DialogInterface.OnDismissListener {
    public final JalleLorBaseFragment host;
    public final DialogResult result;
    public final boolean notifyOnDismiss;

    public FormDismissListener(JalleLorBaseFragment host, DialogResult result, boolean notifyOnDismiss) {
        this.host = host;
        this.result = result;
        this.notifyOnDismiss = notifyOnDismiss;
    }

    @Override public final void onDismiss(DialogInterface it) {
        // The three references are cleared first, so the fragment no longer points at the closed
        // dialog even if completing the action throws.
        this.host.alertContainer = null;
        this.host.scrollViewContainer = null;
        this.host.alertDialog = null;
        // result.value is cast to String, so a value of another type throws ClassCastException
        // here.
        if (!this.notifyOnDismiss) ((BaseJalleLorPresenter)this.host.getPresenter()).completeAction((String) this.result.value);
    }
}
