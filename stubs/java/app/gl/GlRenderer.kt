// Stand-in for CameraX's OpenGlRenderer state and GLUtils checks (internal to camera-core).
package app.gl

import android.view.Surface
import java.util.concurrent.atomic.AtomicBoolean

class GlRenderer {
    val initialized = AtomicBoolean(false)
    var glThread: Thread? = null
    var textureId = 0
    var primaryTextureId = 0
    var secondaryTextureId = 0
    val outputSurfaces: MutableSet<Surface> = LinkedHashSet()

    fun registerOutputSurface(surface: Surface) {
        outputSurfaces.add(surface)
    }

    fun unregisterOutputSurface(surface: Surface) {
        outputSurfaces.remove(surface)
    }
}

object GlChecks {
    fun checkInitialized(initialized: AtomicBoolean, expected: Boolean) {
        check(initialized.get() == expected) { if (expected) "OpenGlRenderer is not initialized" else "OpenGlRenderer is already initialized" }
    }

    fun checkGlThread(glThread: Thread) {
        check(Thread.currentThread() === glThread) { "Method call must be called on the GL thread." }
    }
}
