package app.base

/** A fragment that handles the back press itself instead of the activity popping it. */
interface OptionsHost {
    fun handleBack()
}
