/*
 * Listens to a Play services task that yields a token for a topic. On success the token and topic
 * go to TokenRegistrationCoroutine on an IO coroutine, which handles the outcome on the main
 * thread. An unsuccessful completion shows the rooted-device dialog directly.
 */
package app.splash

import com.garnelor.chargeev.splash.SplashActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.Task

/**
 * On success registers the resulting token together with [topic];
 * failures are reported with [topic] as label.
 */
class TopicTaskListener(
    val activity: SplashActivity,
    val topic: String,
    val mode: Int,
) : OnCompleteListener<String>, OnFailureListener {

    override fun onComplete(task: Task<String>) {
        if (task.isSuccessful()) {
            // A null result becomes an empty string and is still registered.
            val token = task.getResult() as String? ?: ""
            CoroutineScope(Dispatchers.IO).launch { activity.TokenRegistrationCoroutine(token, topic) }
        } else {
            activity.showErrorDialog("This app cannot run on rooted devices.")
        }
    }

    override fun onFailure(e: Exception) {
        // Both branches report "<topic> failed" the same way, so mode does not change the outcome.
        if (mode != 1) {
            activity.reportScreenError("$topic failed", e)
        } else {
            activity.reportScreenError("$topic failed", e)
        }
    }
}
