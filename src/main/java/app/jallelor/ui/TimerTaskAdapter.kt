/*
 * Lets a java.util.Timer run the given SubmitDataAction2 by invoking it.
 */
package app.jallelor.ui

import java.util.TimerTask

class TimerTaskAdapter(
    private val task: SubmitDataAction2,
) : TimerTask() {

    override fun run() {
        task()
    }
}
