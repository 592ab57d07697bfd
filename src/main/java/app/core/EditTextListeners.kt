package app.core

import android.widget.EditText

/** Detaches the per-bind listeners from a recycled input before a model wires its own. */
object EditTextListeners {
    @JvmStatic
    fun clearListeners(editText: EditText) {
        editText.onFocusChangeListener = null
        editText.setOnKeyListener(null)
        editText.setOnEditorActionListener(null)
        editText.setOnClickListener(null)
    }
}
