// Stand-in for CameraX's LiveDataObservable observer adapter: delivers each value to an observer on its executor.
package cameracore

import androidx.lifecycle.Observer
import java.util.concurrent.Executor

class CheckableHolder(private val executor: Executor, private val observer: Observer<Any?>) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        executor.execute { observer.onChanged(value) }
    }
}
