// Stand-in for the holders whose processor H.TaskRunnable kinds 0 and 1 run a request through (their library is not known from this code).
package H

import processing.RequestProcessor

class ProcessorForwarder(val processor: RequestProcessor)
