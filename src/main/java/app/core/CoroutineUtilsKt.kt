package app.core

import B8.A_2
import B8.Y_2
import B8.j_2
import D8.r_2
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

/**
 * Invokes [block] with [receiver] and [continuation] without dispatching. Returns
 * [COROUTINE_SUSPENDED] if the block suspended or the coroutine still has to wait, otherwise the
 * final state of [continuation]; a failed state is thrown.
 */
fun runAndResume(
    continuation: r_2,
    receiver: r_2,
    block: suspend r_2.() -> Any?,
): Any? {
    val result: Any? =
        try {
            @Suppress("UNCHECKED_CAST")
            (block as Function2<r_2, r_2, Any?>).invoke(receiver, continuation)
        } catch (e: Throwable) {
            // A throwing block becomes a failed j_2 state instead of escaping, so it passes
            // through continuation.u like any other result.
            j_2(e, false)
        }

    if (result === COROUTINE_SUSPENDED) {
        return COROUTINE_SUSPENDED
    }
    val state = continuation.u(result)
    return when {
        state === A_2.d -> COROUTINE_SUSPENDED
        // A failed state rethrows the exception it holds to the caller.
        state is j_2 -> throw state.a
        // unwrap a boxed incomplete state
        else -> (state as? Y_2)?.a ?: state
    }
}
