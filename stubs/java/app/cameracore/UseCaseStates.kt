// Stand-in for Camera2CameraImpl's use-case bookkeeping (internal to camera-camera2): attach info, events and their callback.
package app.cameracore

class UseCaseAttachInfo {
    var active = false
    var attached = false
}

class UseCaseAttachState {
    val attachInfos: MutableMap<String, UseCaseAttachInfo> = LinkedHashMap()

    fun isUseCaseAttached(useCaseId: String): Boolean = attachInfos[useCaseId]?.attached ?: false
}

/** A change of a use case's state. */
class UseCaseEvent(val useCaseId: String)

fun interface UseCaseStateCallback {
    fun onEvent(event: UseCaseEvent?)
}
