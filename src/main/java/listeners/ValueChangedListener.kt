package listeners

/** Receives a new value of the field id inside the input row rowId. */
interface ValueChangedListener {
    fun onValueChanged(id: String, value: Any, rowId: String)
}
