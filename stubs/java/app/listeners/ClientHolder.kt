// Stand-in for the surface processors' output-close listener: closes the output and drops its surface from the renderer.
package app.listeners

import androidx.camera.core.SurfaceOutput
import androidx.core.util.Consumer
import app.dualprocessing.CameraController
import app.processing.SurfaceOutputHolder

class ClientHolder(val kind: Int, val owner: Any, val output: SurfaceOutput) : Consumer<SurfaceOutput.Event> {
    override fun accept(event: SurfaceOutput.Event) {
        output.close()
        if (kind == 1) {
            val holder = owner as SurfaceOutputHolder
            holder.outputSurfaces.remove(output)?.let { holder.renderer.unregisterOutputSurface(it) }
        } else {
            val controller = owner as CameraController
            controller.outputSurfaces.remove(output)?.let { controller.renderer.unregisterOutputSurface(it) }
        }
    }
}
