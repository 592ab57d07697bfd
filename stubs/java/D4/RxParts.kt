// Stand-in for RxJava's Exceptions.throwIfFatal, RxJavaPlugins.onError and CameraX's Logger under R8 names.
package D4

import android.util.Log
import io.reactivex.exceptions.Exceptions
import io.reactivex.plugins.RxJavaPlugins

object o3_2 {
    fun a(error: Throwable) = Exceptions.throwIfFatal(error)
}

object e4_2 {
    fun b(error: Throwable) = RxJavaPlugins.onError(error)
}

object a4_2 {
    fun c(priority: Int, tag: String) {
        Log.println(priority, tag, tag)
    }
}
