// Stand-in for CameraX camera2's CaptureCallbackExecutorWrapper (internal): the capture callback whose events are forwarded on an executor.
package capture

import android.hardware.camera2.CameraCaptureSession

class RequestRegistryHolder(val callback: CameraCaptureSession.CaptureCallback)
