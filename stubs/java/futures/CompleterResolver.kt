// Stand-in for concurrent-futures' CallbackToFutureAdapter.Resolver (concurrent-futures is not on this build's compile path): attaches the completer of a new future.
package futures

typealias Completer = ResultCallback

interface CompleterResolver {
    fun attachCompleter(completer: Completer): Any
}
