/*
 * Runs one text change: it notifies the first listener, then dispatches the view's events to the
 * second listener using the EditText's context.
 */
package app.jallelor.ui

import android.widget.EditText
import listeners.TextChangeListener
import com.garnelor.jallelor.model.BaseView

internal fun textChangeUpdateJob(
    listener: TextChangeListener,
    view: BaseView,
    listener2: TextChangeListener,
    et: EditText
) {
    listener.onTextChange()
    ScreenUtils.dispatchViewEvents(view, listener2, et.context)
}
