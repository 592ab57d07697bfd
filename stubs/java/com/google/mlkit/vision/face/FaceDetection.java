// Stand-in for ML Kit's FaceDetection (ML Kit face detection is not served).
package com.google.mlkit.vision.face;

public final class FaceDetection {
    private FaceDetection() {}

    public static FaceDetector getClient(FaceDetectorOptions options) {
        return new FaceDetector(options.landmarkMode == FaceDetectorOptions.LANDMARK_MODE_ALL);
    }
}
