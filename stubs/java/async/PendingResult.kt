// Stand-in name for the future a CameraX async transform returns.
package async

import com.google.common.util.concurrent.ListenableFuture

typealias PendingResult = ListenableFuture<*>
