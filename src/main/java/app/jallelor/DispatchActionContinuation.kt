/*
 * Runs one stored action on the fragment with an empty field id.
 */
package app.jallelor

import com.garnelor.jallelor.model.Action

class DispatchActionContinuation(private val fragment: JalleLorFragment, private val action: Action) {
    fun run() {
        fragment.performAction("", action)
    }
}
