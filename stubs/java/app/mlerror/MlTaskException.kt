// Stand-in for ML Kit's MlKitException (ML Kit is not served): an exception with an error code.
package app.mlerror

class MlTaskException(message: String, val code: Int, cause: Throwable?) : Exception(message, cause)
