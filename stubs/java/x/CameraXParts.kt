// Stand-in for CameraX internals under R8 names: a flash-mode holder, a camera-config source, and the surface request a preview gets with its camera.
package x

import android.graphics.Rect
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicReference

/** Holds the current mode and the mode waiting to be applied; G() applies it. */
class N(private var mode: Int) {
    val p = AtomicReference<Any?>()
    var applied = 0
        private set

    fun D(): Int = mode

    fun G() {
        applied++
    }
}

interface Z_2 {
    fun C(): z.J_2
}

/** The camera's sensor area. */
class SensorControl(private val sensorRect: Rect) {
    fun f(): Rect = sensorRect
}

/** The camera's state source; observers get each state on their executor. */
class CameraStateSource {
    val observers: MutableMap<Any, Executor> = LinkedHashMap()

    fun m(executor: Executor, observer: Any) {
        observers[observer] = executor
    }
}

/** The camera a request belongs to: its info, control and state. */
class CameraHandle(private val info: Any?, private val control: SensorControl, private val state: CameraStateSource) {
    fun j(): Any? = info
    fun m(): SensorControl = control
    fun k(): CameraStateSource = state
}

/** A request for a preview surface from [d]; listeners hear of transformation changes. */
class k0_2(val d: CameraHandle) {
    val transformListeners: MutableMap<Any, Executor> = LinkedHashMap()

    fun b(executor: Executor, listener: Any) {
        transformListeners[listener] = executor
    }
}
