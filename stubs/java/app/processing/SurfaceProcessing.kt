// Stand-in for CameraX's DefaultSurfaceProcessor state and its per-request listeners (internal to camera-core).
package app.processing

import android.graphics.SurfaceTexture
import android.os.Handler
import android.view.Surface
import androidx.camera.core.SurfaceOutput
import androidx.camera.core.SurfaceRequest
import androidx.core.util.Consumer
import app.gl.GlRenderer
import java.util.concurrent.Executor

/** A snapshot asked of the processor, kept until the next frame. */
class PendingRequest

class SurfaceOutputHolder(val glExecutor: Executor, val glHandler: Handler, val renderer: GlRenderer) :
    SurfaceTexture.OnFrameAvailableListener {
    val pendingRequests: MutableList<PendingRequest?> = ArrayList()
    val outputSurfaces: MutableMap<SurfaceOutput, Surface> = LinkedHashMap()
    var inputCount = 0

    /** Latches the new camera frame into the input texture. */
    override fun onFrameAvailable(texture: SurfaceTexture) {
        texture.updateTexImage()
    }
}

/** Keeps the latest transformation reported for an input request. */
class TransformListener(val kind: Int, val holder: Any, val request: SurfaceRequest) : SurfaceRequest.TransformationInfoListener {
    @Volatile var latest: SurfaceRequest.TransformationInfo? = null

    override fun onTransformationInfoUpdate(info: SurfaceRequest.TransformationInfo) {
        latest = info
    }
}

/** Frees the input texture and surface once the camera stops using them. */
class SurfaceHolderCallback(
    val holder: SurfaceOutputHolder,
    val request: SurfaceRequest,
    val texture: SurfaceTexture,
    val surface: Surface
) : Consumer<SurfaceRequest.Result> {
    override fun accept(result: SurfaceRequest.Result) {
        request.clearTransformationInfoListener()
        texture.setOnFrameAvailableListener(null)
        texture.release()
        surface.release()
        holder.inputCount--
    }
}
