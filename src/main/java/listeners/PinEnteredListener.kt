package listeners

/** Receives the full pin typed into a pin input row. */
interface PinEnteredListener {
    fun onPinEntered(rowId: String, pin: String)
}
