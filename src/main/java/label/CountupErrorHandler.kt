package label

/**
 * Error callback of a count-up label's timer: the error is printed; the subscription ends with it,
 * so the label keeps its last text.
 */
class CountupErrorHandler : (Any?) -> Unit {
    override fun invoke(error: Any?) {
        (error as Throwable).printStackTrace()
    }
}
