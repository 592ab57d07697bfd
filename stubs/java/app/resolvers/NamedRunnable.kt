// Stand-in for CameraX's session-update resolver: completes with the id of the session configuration it applied.
package app.resolvers

import app.cameraimpl.CaptureController
import app.futures.ResultCallback

class NamedRunnable(val controller: CaptureController, val sessionConfigId: Long) {
    fun attach(completer: ResultCallback<Any?>) {
        completer.set(sessionConfigId)
    }
}
