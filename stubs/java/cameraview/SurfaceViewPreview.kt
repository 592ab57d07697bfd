// Stand-in for CameraX's SurfaceViewImplementation and its SurfaceRequestCallback (package-private in camera-view).
package cameraview

import android.util.Size
import android.view.SurfaceView
import capture.SurfaceOutputConfig
import H.DefaultStyles

class SurfaceViewPreview(val surfaceView: SurfaceView) {
    val surfaceCallback = SurfaceRequestCallback(this)
}

class SurfaceRequestCallback(val preview: SurfaceViewPreview) {
    var surfaceRequest: SurfaceOutputConfig? = null
    var releasePending = false
    var styles: DefaultStyles? = null
    var targetSize: Size? = null
    var surfaceProvided = false

    /** Hands the holder's surface to the request once the holder has the requested size. */
    fun tryToComplete(): Boolean {
        val request = surfaceRequest ?: return false
        val frame = preview.surfaceView.holder.surfaceFrame
        if (surfaceProvided || Size(frame.width(), frame.height()) != targetSize) return false
        request.completer.set(preview.surfaceView.holder.surface)
        surfaceProvided = true
        return true
    }
}
