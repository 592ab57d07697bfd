// Stand-in for CameraX's session state-callback wrapper: the app callback it forwards to.
package session

import android.hardware.camera2.CameraCaptureSession

class StateCallbackWrapper(val callback: CameraCaptureSession.StateCallback)
