// Stand-in for CameraX's LiveDataObservable observer adapter (camera-core 1.5.3 has no such class): while active, hands each result to its observer on the observer's executor.
package holders

import androidx.camera.core.impl.LiveDataObservable
import androidx.camera.core.impl.Observable
import androidx.lifecycle.Observer
import app.tasks2.MultiTaskRunnable
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicBoolean

class CheckableHolder(private val executor: Executor, val listener: Observable.Observer<Any?>) :
    Observer<LiveDataObservable.Result<Any?>> {
    /** Whether results are still wanted. */
    val flag = AtomicBoolean(true)

    override fun onChanged(value: LiveDataObservable.Result<Any?>) {
        executor.execute(MultiTaskRunnable(16, this, value))
    }
}
