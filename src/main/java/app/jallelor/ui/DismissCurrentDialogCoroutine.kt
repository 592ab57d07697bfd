package app.jallelor.ui

import com.garnelor.jallelor.JalleLorActivity

class DismissCurrentDialogCoroutine(
    private val activity: JalleLorActivity,
) {

    fun execute() {
        // Only a JalleLorBaseFragment with an action bar model is reset. Any other
        // fragment is left unchanged.
        activity.getCurrentFragment()?.also { fragment ->
            if (fragment is JalleLorBaseFragment) {
                fragment.actionBarModel?.also {
                    fragment.updateActionBar(it, reset = true)
                }
            }
        }
    }
}
