// Stand-in for camera-view's package-private preview implementations and stream-state observer (R8 names).
package M

import androidx.camera.view.PreviewView
import x.k0_2

typealias j_2 = PreviewView.StreamState

/** Shows a preview's surface requests; e() takes a new request with its not-in-use listener. */
abstract class k_2(val preview: PreviewView, val transform: Any?) {
    var request: k0_2? = null
        private set
    var listener: Any? = null
        private set

    fun e(request: k0_2, listener: Any) {
        this.request = request
        this.listener = listener
    }
}

/** SurfaceView implementation. */
class t_2(preview: PreviewView, transform: Any?) : k_2(preview, transform)

/** TextureView implementation: [i] is whether its texture is detached, [k] the next-frame completer. */
class v(preview: PreviewView, transform: Any?) : k_2(preview, transform) {
    var i = false
    var k: java.util.concurrent.atomic.AtomicReference<Any?> = java.util.concurrent.atomic.AtomicReference()
}

/** Watches the camera state for a preview: camera info [v], stream-state data [w], last state [x], implementation [y]. */
class d_2 {
    var c = false
    var v: Any? = null
    var w: Any? = null
    var x: j_2? = null
    var y: k_2? = null
}
