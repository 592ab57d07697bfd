// Stand-in for the processor and its holder that H.TaskRunnable kinds 0 and 1 run a request through (their library is not known from this code).
package processing

import camera.RequestData

fun interface RequestProcessor {
    fun process(request: RequestData, hops: Map<*, *>)
}

class ProcessorDispatcher(val processor: RequestProcessor)
