package app.chart

import android.app.Dialog
import android.content.Context
import app.base.BaseDialogFragment

/**
 * The window of a BaseDialogFragment, registered on it as dialogRef. Kind 0 closes on back;
 * kind 1 (a progress dialog) ignores back until its task dismisses it.
 */
class ThemedDialog(
    private val fragment: BaseDialogFragment,
    context: Context,
    themeResId: Int,
    private val kind: Int,
) : Dialog(context, themeResId) {

    init {
        fragment.dialogRef = this
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        if (kind == 0) fragment.dismiss()
    }
}
