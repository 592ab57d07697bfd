// Stand-in for a CameraX settable future's holder: keeps the completer that finishes it.
package pipeline

import futures.ResultCallback

class FutureHolder {
    var completer: ResultCallback? = null
}
