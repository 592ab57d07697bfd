// The completer stand-in under the name these callers import (see app.futures.ResultCallback).
package futures

typealias ResultCallback = app.futures.ResultCallback<Any?>
