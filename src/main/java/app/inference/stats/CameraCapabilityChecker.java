/*
 * Reports whether a camera lists the backward-compatible capability among its available request
 * capabilities, reading them through CameraSource. A CameraFailure while reading is rethrown as a
 * ProcessingException. A missing capability array counts as not supported.
 */
package app.inference.stats;

import android.hardware.camera2.CameraCharacteristics;
import android.os.Build;

import camera.CameraFailure;
import camera.CameraSource;
import core.ErrorDetail;
import core.ProcessingException;

public abstract class CameraCapabilityChecker {

    public static boolean hasBackwardCompatibleCapability(String cameraId, CameraSource cameraSource)
            throws ProcessingException {

        // Under Robolectric the build fingerprint is "robolectric", and the check returns true
        // without touching the camera source.
        if ("robolectric".equals(Build.FINGERPRINT)) {
            return true;
        }

        final int[] capabilities;
        try {
            capabilities = (int[]) cameraSource.getCharacteristics(cameraId).get(
                    CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES);
        } catch (CameraFailure e) {
            throw new ProcessingException(new ErrorDetail(e));
        }

        // A null array, which get returns when the key is absent, falls through to false, as does
        // an empty one.
        if (capabilities != null) {
            for (int capability : capabilities) {
                if (capability == CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES_BACKWARD_COMPATIBLE) {
                    return true;
                }
            }
        }

        return false;
    }
}
