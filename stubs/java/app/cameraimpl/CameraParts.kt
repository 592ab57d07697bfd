// Stand-in for Camera2CameraImpl and Camera2CameraControlImpl internals (camera-camera2): attach state, callback sets, result listeners.
package app.cameraimpl

import android.hardware.camera2.TotalCaptureResult
import android.util.ArrayMap
import android.util.Log
import androidx.camera.core.UseCase
import androidx.camera.core.impl.CameraCaptureCallback
import app.cameracore.UseCaseAttachState
import app.futures.ResultCallback
import java.util.concurrent.Executor

class CameraImpl {
    var activeUseCase: UseCase? = null
    val attachState = UseCaseAttachState()
    var sessionUseCaseIds: Set<String> = emptySet()
        private set

    fun debugLog(message: String) {
        Log.d("Camera2CameraImpl", message)
    }

    /** The capture session serves the use cases that are both attached and active. */
    fun updateCaptureSession() {
        sessionUseCaseIds = attachState.attachInfos.filterValues { it.attached && it.active }.keys.toSet()
    }

    companion object {
        fun useCaseIdOf(useCase: UseCase): String = useCase.name + useCase.hashCode()
    }
}

fun interface CaptureResultListener {
    /** Returns true when the listener is done and can be removed. */
    fun onCaptureResult(result: TotalCaptureResult?): Boolean
}

class ListHolder {
    val listeners: MutableSet<CaptureResultListener> = HashSet()
}

class CaptureCallbackHolder(val callback: CameraCaptureCallback)

class CallbackRegistry {
    val callbacks: MutableSet<CameraCaptureCallback> = HashSet()
    val callbackExecutors: MutableMap<CameraCaptureCallback, Executor> = ArrayMap()
}

class CaptureController(val executor: Executor) {
    val callbackRegistry = CallbackRegistry()
    val resultCallback = ListHolder()
    private var sessionConfigId = 0L

    /** Applies the current session settings and returns the id of the new configuration. */
    fun updateSessionConfig(): Long = ++sessionConfigId
}

/** A value waiting to be handed to a completer. */
class Value(private val value: Any?) {
    @Suppress("UNCHECKED_CAST")
    fun complete(completer: ResultCallback<*>?) {
        (completer as ResultCallback<Any?>?)?.set(value)
    }
}
