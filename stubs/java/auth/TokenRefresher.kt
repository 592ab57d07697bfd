// Stand-in for Firebase Auth's token refresher (firebase-auth is not served): when the next refresh runs, the delay before it, and the handler that runs it.
package auth

import android.os.Handler
import android.os.Looper
import android.util.Log

class TokenRefresher(val refreshRunnable: Runnable) {
    var delaySeconds = 30L
    var nextRefreshTimeMillis = 0L
    val handler = Handler(Looper.getMainLooper())

    object Logger {
        fun log(message: String) {
            Log.v("TokenRefresher", message)
        }
    }

    companion object {
        val logger = Logger
    }
}
