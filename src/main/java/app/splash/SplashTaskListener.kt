/*
 * Listens to Play services tasks for the splash screen, branching on mode. With mode 0, a
 * completed task passes its token to FcmTokenUpdater on an IO coroutine, and a failed fetch shows
 * the task's exception. Other modes only read logTag on completion. On failure, mode 1 shows the
 * exception and every other mode shows the rooted-device dialog.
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
 * Task listener of the splash screen; [mode] 0 handles the FCM token fetch,
 * [mode] 1 shows failures as errors.
 */
class SplashTaskListener<T>(
    val activity: SplashActivity,
    val mode: Int,
) : OnCompleteListener<T>, OnFailureListener {
    /**
     * The label is not stored. This constructor always gives mode 3, which takes the else branch
     * of both callbacks.
     */
    constructor(activity: SplashActivity, label: String) : this(activity, 3)

    override fun onComplete(task: Task<T>) {
        when (mode) {
            0 -> {
                if (task.isSuccessful()) {
                    // A null result becomes an empty string, which is still sent for the update.
                    val token = task.getResult() as String? ?: ""
                    CoroutineScope(Dispatchers.IO).launch { FcmTokenUpdater(activity, token) }
                } else {
                    activity.showThrowableError(
                        Throwable("Fetching FCM registration token failed - ${task.getException()}")
                    )
                }
            }
            else -> activity.logTag
        }
    }

    override fun onFailure(e: Exception) {
        when (mode) {
            1 -> activity.showThrowableError(e)
            else -> {
                activity.showErrorDialog("This app cannot run on rooted devices.")
            }
        }
    }
}
