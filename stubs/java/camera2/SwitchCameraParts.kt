// Stand-in for Camera2 CameraX internals: the control's capture-callback set, the capture pipeline's result monitor, a capture-callback holder.
package camera2

import android.hardware.camera2.TotalCaptureResult
import android.util.ArrayMap
import androidx.camera.core.impl.CameraCaptureCallback
import java.util.concurrent.Executor

/** Callbacks registered on the camera control, each with the executor it runs on. */
class CaptureCallbackSet {
    val callbacks: MutableSet<CameraCaptureCallback> = HashSet()
    val executors: MutableMap<CameraCaptureCallback, Executor> = ArrayMap()
}

class CameraControl {
    val captureCallbackSet = CaptureCallbackSet()
}

/** Watches capture results until a deadline, starting from the last result seen. */
class ResultMonitor {
    var deadline = 0L
        private set
    var lastResult: TotalCaptureResult? = null
        private set

    fun start(deadline: Long, lastResult: TotalCaptureResult?) {
        this.deadline = deadline
        this.lastResult = lastResult
    }
}

class CapturePipeline {
    val monitor = ResultMonitor()
}

/** Holder of a capture callback registered for updates. */
class CaptureCallbackHolder2(val callback: CameraCaptureCallback)
