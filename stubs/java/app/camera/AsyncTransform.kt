// Stand-in for CameraX's AsyncFunction: turns an input into a future.
package app.camera

import async.PendingResult

interface AsyncTransform {
    fun apply(t: Any?): PendingResult
}
