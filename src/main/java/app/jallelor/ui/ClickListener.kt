package app.jallelor.ui

/** The answer of a permission check: granted or not. */
interface ClickListener {
    fun onTrue()

    fun onFalse()
}
