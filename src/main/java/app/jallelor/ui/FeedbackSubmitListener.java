/*
 * Sends the typed feedback and the current rating as one input action through the host fragment
 * when its view is clicked, then closes the dialog. The map it sends holds exactly two keys,
 * "feedback" and "rating".
 */
package app.jallelor.ui;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import java.util.HashMap;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

public final class FeedbackSubmitListener implements View.OnClickListener {
    public final JalleLorBaseFragment host;
    public final String formId;
    public final String formType;
    public final EditText feedbackField;
    public final String source;
    public final AlertDialog dialog;

    public FeedbackSubmitListener(JalleLorBaseFragment host, String formId, String formType, EditText feedbackField, String source, AlertDialog dialog) {
        this.host = host;
        this.formId = formId;
        this.formType = formType;
        this.feedbackField = feedbackField;
        this.source = source;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View it) {
        JalleLorBaseFragment fragment = this.host;
        String str = this.formId;
        String str2 = this.formType;
        // Read at click time, so edits made right up to the click are included. An empty field
        // sends an empty feedback string.
        String obj = this.feedbackField.getText().toString();
        // The rating is JalleLorUtils.selectedPosition as read at click time, sent as its
        // decimal string. The third argument is always empty.
        fragment.sendInputAction(str, str2, "", MapsKt.hashMapOf(TuplesKt.to("feedback", obj), TuplesKt.to("rating", String.valueOf(JalleLorUtils.INSTANCE.getSelectedPosition()))), this.source);
        // Runs only after sendInputAction returns, so an exception thrown there leaves the dialog
        // open.
        this.dialog.dismiss();
    }
}
