// Stand-in for concurrent-futures' CallbackToFutureAdapter.Resolver: attaches a completer, returns a tag for debugging.
package completion

import futures.ResultCallback

interface FutureResolver {
    fun completeFuture(completer: ResultCallback): Any?
}
