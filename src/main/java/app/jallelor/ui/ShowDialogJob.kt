/*
 * Shows the dialog described by a show-dialog action on the presenter's view, first clearing any
 * different dialog that is on screen.
 */
package app.jallelor.ui

import app.dialog.DialogResult
import com.garnelor.chargeev.jallelor.MyJalleLorPresenter
import com.garnelor.jallelor.model.Action
import com.garnelor.jallelor.model.ShowDialogAction

/**
 * Shows a dialog from a ShowDialogAction.
 */
internal fun showDialogJob(p: BaseJalleLorPresenter, action: Action) {
    val view = (p as MyJalleLorPresenter).view
    val dlg = action as ShowDialogAction
    val shownData = view.dialogData
    // A dialog with the same id is not dismissed and is shown again with the new data. When there
    // is no dialog or no dialog data, any leftover is dismissed first.
    if (view.dialog != null && shownData != null) {
        if (shownData.id != dlg.id) {
            // Another dialog is showing: dismiss it and retry shortly
            view.dismissDialog()
            val retry = Runnable { showDialogJob(p, dlg) }
            // The retry is kept on the presenter and, 200 ms later, repeats the whole check from
            // the start.
            p.pendingDialogRunnable = retry
            p.handler.postDelayed(retry, 200L)
            return
        }
    } else {
        view.dismissDialog()
    }
    view.showDialog(
        DialogResult(dlg.id, dlg.title, dlg.description, dlg.layout, dlg.buttons, dlg.cancelable),
        dlg.actionAsync
    )

    // Only async dialogs complete their action here, right after being shown.
    if (dlg.actionAsync) {
        p.completeAction(dlg.id)
    }
}
