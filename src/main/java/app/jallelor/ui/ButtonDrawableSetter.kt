/*
 * Sets a CheckBox's button drawable as a two-argument suspend lambda: invoke builds a fresh copy
 * bound to the given continuation, then runs its body at once without suspending.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.jallelor.ui

import android.graphics.drawable.StateListDrawable
import android.widget.CheckBox
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.functions.Function2

class ButtonDrawableSetter(
    private val checkBox: CheckBox,
    private val drawable: StateListDrawable,
    continuation: Continuation<Any?>?
) : SuspendLambda(2, continuation), Function2<Any, Any, Any> {

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        return ButtonDrawableSetter(checkBox, drawable, completion as Continuation<Any?>)
    }

    override fun invoke(p1: Any, p2: Any): Any {
        // The second argument must be a Continuation or the cast throws; the first is ignored.
        return (create(p1, p2 as Continuation<*>) as ButtonDrawableSetter).invokeSuspend(Result.success(Unit))!!
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        checkBox.buttonDrawable = drawable
        return Unit
    }
}
