package app.jallelor.ui

import android.content.DialogInterface
import com.garnelor.jallelor.JalleLorActivity

class DialogButtonListener(
    private val owner: JalleLorBaseFragment
) : DialogInterface.OnClickListener {

    /**
     * Any button dismisses the dialog, then goes back one step. mListener must be a
     * JalleLorActivity.
     */
    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog?.dismiss()
        (owner.mListener as JalleLorActivity).navigateBack(1)
    }
}
