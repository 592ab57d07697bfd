// Stand-in for CameraX's TextureViewImplementation next-frame state: the completer told when the next frame arrives.
package preview

import futures.ResultCallback
import java.util.concurrent.atomic.AtomicReference

class CameraController {
    val nextFrameCompleter = AtomicReference<ResultCallback?>()
}
