package app.functional.input

/** Receives the server's validation result for a text input: its new mode and message. */
interface InputCallback {
    fun update(inputMode: String, messageText: String?)
}
