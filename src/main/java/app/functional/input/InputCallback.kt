package app.functional.input

/** Receives the result of a server-side input validation. */
interface InputCallback {
    fun update(mode: String, message: String?)
}
