/*
 * Resumes a suspended uploadFiles call: stores the delivered value, flags the state, then calls
 * uploadFiles again with itself as the continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.jallelor.ui

import kotlin.coroutines.jvm.internal.ContinuationImpl

/** Holds the state of a suspended uploadFiles call. */
class StateContinuation(
    val useCase: BaseJalleLorPresenter,
    completion: ContinuationImpl
) : ContinuationImpl(completion) {
    var owner: BaseJalleLorPresenter? = null
    var result: Any? = null
    var state = 0
    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result.value
        // Sets only the sign bit; state 1 becomes 0x80000001.
        state = state or Int.MIN_VALUE
        return BaseJalleLorPresenter.uploadFiles(useCase, null, null, null, this)
    }
}
