// Stand-in for CameraX's DualSurfaceProcessor state (internal to camera-core): two input textures drawn to the outputs.
package app.dualprocessing

import android.graphics.SurfaceTexture
import android.os.Handler
import android.view.Surface
import androidx.camera.core.SurfaceOutput
import androidx.camera.core.SurfaceRequest
import androidx.core.util.Consumer
import app.gl.GlRenderer
import java.util.concurrent.Executor

class CameraController(val glExecutor: Executor, val glHandler: Handler, val renderer: GlRenderer) :
    SurfaceTexture.OnFrameAvailableListener {
    val outputSurfaces: MutableMap<SurfaceOutput, Surface> = LinkedHashMap()
    var inputCount = 0
    var primaryTexture: SurfaceTexture? = null
    var secondaryTexture: SurfaceTexture? = null

    /** Latches the new frame of both inputs. */
    override fun onFrameAvailable(texture: SurfaceTexture) {
        primaryTexture?.updateTexImage()
        secondaryTexture?.updateTexImage()
    }
}

/** Frees an input texture and surface once the camera stops using them. */
class SurfaceHolderPair(val controller: CameraController, val texture: SurfaceTexture, val surface: Surface) :
    Consumer<SurfaceRequest.Result> {
    override fun accept(result: SurfaceRequest.Result) {
        texture.setOnFrameAvailableListener(null)
        texture.release()
        surface.release()
        controller.inputCount--
    }
}
