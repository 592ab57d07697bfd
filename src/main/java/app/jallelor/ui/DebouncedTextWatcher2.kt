package app.jallelor.ui

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import app.functional.input.InputCallback
import com.garnelor.jallelor.model.BaseView
import listeners.FormHandler
import listeners.TextChangeListener
import java.util.Timer
import kotlin.jvm.internal.Ref

/**
 * Every edit notifies changeListener at once, then cancels the Timer in timerHolder and schedules
 * on a new one, so only the latest edit's scheduled work stays pending. A cancelled
 * java.util.Timer rejects new tasks, hence replacement rather than reuse.
 */
class DebouncedTextWatcher2(
    val changeListener: TextChangeListener,
    val timerHolder: Ref.ObjectRef<Timer?>,
    val view: BaseView,
    val editText: EditText,
    val searchCallback: FormHandler,
    val query: String,
    val searchParams: InputCallback
) : TextWatcher {

    // Called as text changes — no action needed here
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    // Called after text has finished changing
    override fun afterTextChanged(s: Editable?) {
        // Notify listeners that the input has changed
        changeListener.onTextChange()

        // Cancel any previously scheduled timer
        timerHolder.element?.cancel()

        // Create a new timer for the next scheduled run
        timerHolder.element = Timer()

        // Schedule the work on the new timer
        FieldViewBinder.scheduleServerValidation(
            view,
            editText,
            timerHolder.element!!,
            searchCallback,
            query,
            searchParams
        )
    }
}
