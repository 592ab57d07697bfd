package listeners

/** Receives the checked state of an option in a single-selection input row. */
interface SingleSelectionListener {
    fun selectionChanged(id: String, value: Boolean, inputRowId: String)
}
