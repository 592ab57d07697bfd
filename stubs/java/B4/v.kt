// Stand-in for CameraX's Threads.isMainThread under its R8 name.
package B4

import android.os.Looper

object v {
    fun b(): Boolean = Looper.myLooper() == Looper.getMainLooper()
}
