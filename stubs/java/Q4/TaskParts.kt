// Play services tasks' OnCanceledListener under its R8 name, and a stand-in for the cancellable task source it cancels.
package Q4

import com.google.android.gms.tasks.CancellationTokenSource

typealias i_2 = com.google.android.gms.tasks.OnCanceledListener

/** Holds the source whose token is cancelled. */
class m(val a: CancelSource)

class CancelSource(val source: CancellationTokenSource) {
    fun p() {
        source.cancel()
    }
}
