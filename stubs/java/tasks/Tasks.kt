// Stand-in for Play services task continuations as the merged callback implements them (then on a finished task).
package tasks

import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task

typealias PendingTask = Task<Any?>

typealias TaskContinuation = Continuation<Any?, Any?>

interface TaskListener {
    fun then(task: PendingTask): Any?
}
