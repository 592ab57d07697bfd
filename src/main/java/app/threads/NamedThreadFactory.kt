/*
 * Creates named threads in one of two modes picked by kind. Kind 0 wraps each runnable in a
 * TaskRunnable and gives every thread the bare prefix as its name; other kinds wrap it in a
 * MultiTaskRunnable and number the names.
 */
package app.threads

import app.dispatch.TaskRunnable
import app.tasks2.MultiTaskRunnable

import java.util.concurrent.Executors
import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger

class NamedThreadFactory(val prefix: String, val kind: Int) : ThreadFactory {
    // kind 0 wraps the default factory, every other kind numbers its threads with a counter
    val factory: Any = when (kind) {
        0 -> Executors.defaultThreadFactory()
        else -> AtomicInteger(1)
    }

    override fun newThread(runnable: Runnable): Thread {
        return when (kind) {
            0 -> {
                val task = TaskRunnable(runnable, 3)
                (factory as ThreadFactory).newThread(task).apply { name = prefix
                }
            }
            else -> {
                MultiTaskRunnable(0, this, runnable).let {
                    // The counter starts at 1, so names run prefix-1, prefix-2 and so on.
                    Thread(it, prefix + "-" + (factory as AtomicInteger).getAndIncrement())
                }
            }
        }
    }
}
