// Stand-in for CameraX's takePicture pipeline internals (TakePictureRequest, RequestWithCallback, TakePictureManager; not public in camera-core): a request's app executor and callback, its completion state and the registry of incomplete requests.
package imagecapture

import android.graphics.Bitmap
import androidx.camera.core.ImageCapture
import java.util.concurrent.CompletableFuture
import java.util.concurrent.Executor

/** The app's capture callback: kind 0 crops for the ID card host, any other kind checks a selfie. */
class CaptureCallback(val kind: Int, val host: Any, private val saved: ImageCapture.OnImageSavedCallback? = null) {
    fun onCaptured(results: ImageCapture.OutputFileResults) {
        saved?.onImageSaved(results)
    }

    fun onPostview(bitmap: Bitmap) {
        saved?.onPostviewBitmapAvailable(bitmap)
    }
}

/** Where a request's results go: the app's executor and callback. */
class CaptureSink(val executor: Executor, val callback: CaptureCallback?)

/** Completes once the image was captured. */
class CaptureResult {
    val future = CompletableFuture<Any?>()
}

/** One request: finalized once its final result was handed on. */
class ComponentBase(val sink: CaptureSink) {
    val result = CaptureResult()
    var finalized = false
        private set

    fun finish() {
        finalized = true
    }
}

class CaptureHolder(val component: ComponentBase)

/** Requests not yet complete. */
class CaptureRegistry {
    val components = ArrayList<ComponentBase>()
}

/** Hands a postview bitmap to the request's callback. */
class BitmapDelivery(private val sink: CaptureSink, private val bitmap: Bitmap) : Runnable {
    override fun run() {
        sink.callback?.onPostview(bitmap)
    }
}
