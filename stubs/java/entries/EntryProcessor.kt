// Stand-in for a library's per-entry callback.
package entries

import H.ProgressState

fun interface EntryProcessor {
    fun process(state: ProgressState, entry: Map.Entry<*, *>)
}
