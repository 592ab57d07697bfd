// Stand-in for CameraX's SurfaceRequest internals: the wanted resolution and the completer the surface goes to.
package capture

import android.util.Size
import futures.ResultCallback

class SurfaceOutputConfig(val resolution: Size, val completer: ResultCallback) {
    /** Tells the camera that no surface will come for this request. */
    fun release() {
        completer.setCancelled()
    }
}
