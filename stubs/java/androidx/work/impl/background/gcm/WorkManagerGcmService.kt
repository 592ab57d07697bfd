// Stand-in for work-gcm's WorkManagerGcmService (work-gcm and play-services-gcm are not served): runs a WorkManager task for its tag and keeps the lock, component, last start id and running-task table the reply uses.
package androidx.work.impl.background.gcm

import android.app.Service
import android.content.ComponentName
import android.content.Intent
import android.os.IBinder
import androidx.work.WorkInfo
import androidx.work.WorkManager
import app.core2.ValueHolder
import java.util.UUID

class WorkManagerGcmService : Service() {
    /** Held while a task's result is reported. */
    val c = Any()

    /** This service's component, sent back with each result. */
    val y: ComponentName by lazy { ComponentName(this, WorkManagerGcmService::class.java) }

    /** The latest start id, handed to stopSelf once no task is left. */
    var v = 0

    /** Tasks of each component, by tag; true marks a task stopped before it reported. */
    val z = RunningTasks()

    override fun onBind(intent: Intent?): IBinder? = null

    /** The tag is a work id: 0 (success) once that work succeeded, 1 (reschedule) otherwise. */
    fun onRunTask(params: ValueHolder): Int {
        val info = WorkManager.getInstance(this).getWorkInfoById(UUID.fromString(params.value as String)).get()
        return if (info?.state == WorkInfo.State.SUCCEEDED) 0 else 1
    }

    class RunningTasks {
        private val tasks = HashMap<String, HashMap<String?, Boolean>>()

        /** Whether the task was stopped, so its result is no longer wanted. */
        @Synchronized
        fun g(tag: String?, className: String): Boolean = tasks[className]?.get(tag) == true

        /** Forgets the task. */
        @Synchronized
        fun e(tag: String?, className: String) {
            val forComponent = tasks[className] ?: return
            forComponent.remove(tag)
            if (forComponent.isEmpty()) tasks.remove(className)
        }

        /** Whether the component still has tasks. */
        @Synchronized
        fun f(className: String): Boolean = tasks.containsKey(className)
    }
}
