// Stand-in for Camera2 CameraX internals the merged callback completes: still-capture requests, AE precapture, post-capture, camera state live data.
package camera2

import androidx.lifecycle.MutableLiveData
import futures.ResultCallback

/** Camera state that observers read; each update replaces the value. */
class StateLiveData<T> : MutableLiveData<T>() {
    fun update(state: T) {
        value = state
    }
}

/** A still capture's completer, finished when the capture ends. */
class StillCaptureCallback(val completer: ResultCallback, val kind: Int)

/** Still captures waiting for the camera; each is completed through its callback. */
class StillCaptureRequest {
    val pending: MutableList<StillCaptureCallback> = ArrayList()

    fun submit(callback: StillCaptureCallback) {
        pending.add(callback)
    }
}

/** The pipeline a still capture belongs to. */
class CaptureOwner

class AeControl {
    var precaptureCompleter: ResultCallback? = null
        private set

    fun triggerAePrecapture(completer: ResultCallback) {
        precaptureCompleter = completer
    }
}

class PreCaptureCamera(val aeControl: AeControl)

class PreCaptureState {
    var isAePrecaptureTriggered = false
}

class PreCaptureStep(val camera: PreCaptureCamera, val state: PreCaptureState)

class PostCaptureHandler {
    var capturesDone = 0
        private set

    fun notifyCaptureDone() {
        capturesDone++
    }
}

class PostCaptureCamera(val postCaptureHandler: PostCaptureHandler)

class AppHost(val camera: PostCaptureCamera)
