/*
 * Runs a stored action on the controller with an empty field id; the controller must be a
 * JalleLorBaseFragment.
 */
package app.jallelor

import app.base.LocationSnackbarFragment
import app.jallelor.ui.JalleLorBaseFragment

import com.garnelor.jallelor.model.Action

internal class ReportActionContinuation(private val controller: LocationSnackbarFragment, private val action: Action) {
    fun run() = (controller as JalleLorBaseFragment).performAction("", action)
}
