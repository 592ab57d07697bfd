package listeners

import app.functional.input.InputCallback

/** Sends an input to server validation, and receives the removal of an uploaded file. */
interface FormHandler {
    fun inputValidate(callback: InputCallback?, inputRowId: String, inputId: String, inputValue: String)

    fun onFileDeleted(filePath: String, rowId: String)
}
