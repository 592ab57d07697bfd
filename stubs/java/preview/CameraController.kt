// Stand-in for CameraX's TextureViewImplementation state: the completer told when the next frame arrives, and the surface release state.
package preview

import capture.SurfaceOutputConfig
import futures.ResultCallback
import java.util.concurrent.Future
import java.util.concurrent.atomic.AtomicReference

class CameraController {
    val nextFrameCompleter = AtomicReference<ResultCallback?>()

    /** Told once the surface is no longer in use. */
    var pendingTask: SurfaceNotInUseListener? = null

    /** The release of the current surface, and the request it was made for. */
    var surfaceReleaseFuture: Future<*>? = null
    var surfaceOutputConfig: SurfaceOutputConfig? = null
}

fun interface SurfaceNotInUseListener {
    fun execute()
}
