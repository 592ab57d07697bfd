/*
 * Passes the field's current text, with its key and the view's id, to the form handler for
 * validation.
 */
package app.jallelor.ui

import android.widget.EditText
import listeners.FormHandler
import com.garnelor.jallelor.model.BaseView
import app.functional.input.InputCallback

internal class InputValidateCoroutine(
    private val view: BaseView,
    private val input: EditText,
    private val validator: FormHandler,
    private val formField: InputCallback,
    private val fieldKey: String
) {
    fun run() {
        // The text is read when run executes, not when the object is built.
        validator.inputValidate(
            formField,
            fieldKey,
            view.id,
            input.text.toString()
        )
    }
}
