// Stand-in for CameraX's Logger: writes the tag to the log at the given priority.
package logging

import android.util.Log

object Logger2 {
    fun log(priority: Int, tag: String) {
        Log.println(priority, tag, tag)
    }
}
