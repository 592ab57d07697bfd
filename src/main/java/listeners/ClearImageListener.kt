package listeners

/** Receives the removal of one image from an images input row. */
interface ClearImageListener {
    fun clearImage(rowId: String, imageFieldId: String)
}
