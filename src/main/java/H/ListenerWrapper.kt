/*
 * Adapts a ResultListener callback to one of three targets, picked by mode. Mode 0 calls the
 * wrapped listener. Mode 1 calls the delegate's x method, with LoadResult(-3) standing in for a
 * null result. Any other mode notifies every listener queued in RequestRegistry.pendingReplies
 * under the delegate string key.
 */
package H

import kotlin.jvm.internal.Intrinsics
import app.pool.ResultListener
import loading.LoadResult
import loading.RequestRegistry

class ListenerWrapper : ResultListener {
    val mode: Int
    var delegate: Any? = null

    constructor() {
        mode = 0
    }

    constructor(fragment: Any?, loadingType: Int) {
        mode = loadingType
        delegate = fragment
    }

    override fun onResult(result: Any?) {
        when (mode) {
            0 -> {
                // An unset delegate fails here with the message "Listener is not set." rather than
                // with a bare cast error.
                Intrinsics.checkNotNull(delegate as ResultListener?, "Listener is not set.")
                (delegate as ResultListener).onResult(result)
            }
            1 -> {
                val loadResult = result as LoadResult?
                (delegate as com.android.volley.toolbox.i_2).x(if (loadResult == null) LoadResult(-3) else loadResult)
            }
            else -> {
                val loadResult = result as LoadResult?
                val orDefault = synchronized(RequestRegistry.lock) {
                    val hashMap = RequestRegistry.pendingReplies
                    // The key's list is taken and removed under the registry lock, so each list is
                    // delivered only once; with no entry, nothing is notified.
                    val replies = hashMap.getOrDefault(delegate as String?, null) as ArrayList<*>? ?: return
                    hashMap.remove(delegate as String?)
                    replies
                }
                // Listeners are called after the lock is released, each receiving the same result.
                var i = 0
                while (i < orDefault.size) {
                    (orDefault[i] as ResultListener).onResult(loadResult)
                    ++i
                }
            }
        }
    }
}
