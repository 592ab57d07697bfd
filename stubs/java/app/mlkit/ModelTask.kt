// Stand-in for ML Kit's ModelResource (ML Kit is not served): a model loaded once by its loader before tasks run on it.
package app.mlkit

import java.util.concurrent.atomic.AtomicBoolean

open class ModelTask(val loader: ModelLoader) {
    val initialized = AtomicBoolean(false)
    var loadResult: Any? = null
}

fun interface ModelLoader {
    /** Loads the model. */
    fun zzd(): Any?
}
