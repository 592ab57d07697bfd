package timer

/**
 * Holds the timer that repeats the foreground service's submit, so it can be cancelled.
 */
class DelayedTaskController(val kind: Int) {
    var timer: Any? = null
}
