/*
 * Watches an EditText and, after each edit, runs a key event's text-change handling either at once
 * or after a debounce delay, then restarts a server validation timer. The key-event timer is
 * replaced on every edit, so only the last edit in a burst fires. The validation timer sits in a
 * shared Ref, so each new edit cancels the pending one.
 */
package app.jallelor.ui

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import app.functional.input.InputCallback
import listeners.FormHandler
import listeners.TextChangeListener
import com.garnelor.jallelor.model.BaseView
import com.garnelor.jallelor.model.OnKeyEvent
import java.util.Timer
import java.util.TimerTask
import kotlin.jvm.internal.Ref

class DebouncedTextWatcher(
    private val keyEvent: OnKeyEvent,
    private val validateInputJob: Ref.ObjectRef<Timer>,
    private val baseView: BaseView,
    private val editText: EditText,
    private val formHandler: FormHandler,
    private val formId: String,
    private val callback: InputCallback?,
    private val listener: TextChangeListener, 
    private val listener2: TextChangeListener,
) : TextWatcher {
    /**
     * Starts out cancelled, so the first cancel() in afterTextChanged has a real timer to act on.
     */
    private var timer: Timer = Timer().apply { cancel() }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        val debounce = keyEvent.debounce

        // debounce key event action if present
        if (debounce != null) {
            // Timer.schedule reads the delay as milliseconds. With 300, three keystrokes 100 ms
            // apart run the handler once, 300 ms after the third.
            val delay = debounce.toLong()
            timer.cancel()
            val t = Timer()
            timer = t
            t.schedule(object : TimerTask() {
                override fun run() {
                    try {
                        textChangeUpdateJob(listener, baseView, listener2, editText)
                    } finally {
                        // Cancelling in finally ends this timer's background thread once the
                        // one-shot task has run, even if the task throws.
                        t.cancel()
                    }
                }
            }, delay)
        }
        else{
            listener.onTextChange()
            ScreenUtils.dispatchViewEvents(baseView, listener2, editText.context)
        }

        validateInputJob.element?.cancel()
        val tt = Timer()
        validateInputJob.element = tt

        // debounce validate input API request if present
        FieldViewBinder.scheduleServerValidation(baseView, editText, tt, formHandler, formId, callback)
    }


}
