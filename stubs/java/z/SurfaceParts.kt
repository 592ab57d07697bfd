// Stand-in for CameraX's Preview.SurfaceProvider and a config type under R8 names.
package z

import x.k0_2

/** A use-case config value. */
class J_2

interface l0_2 {
    fun W(request: k0_2)
}
