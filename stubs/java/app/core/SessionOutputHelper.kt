// Stand-in for CameraX's SurfaceOutputImpl close request: the event asking the processor to close an output.
package app.core

import androidx.camera.core.SurfaceOutput

fun SessionOutputHelper(output: SurfaceOutput): SurfaceOutput.Event =
    SurfaceOutput.Event.of(SurfaceOutput.Event.EVENT_REQUEST_CLOSE, output)
