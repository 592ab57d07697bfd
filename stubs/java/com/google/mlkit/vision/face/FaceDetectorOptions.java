// Stand-in for ML Kit's FaceDetectorOptions (ML Kit face detection is not served): only whether
// the detector reports landmarks.
package com.google.mlkit.vision.face;

public final class FaceDetectorOptions {
    public static final int LANDMARK_MODE_NONE = 1;
    public static final int LANDMARK_MODE_ALL = 2;

    final int landmarkMode;

    private FaceDetectorOptions(int landmarkMode) { this.landmarkMode = landmarkMode; }

    public static final class Builder {
        private int landmarkMode = LANDMARK_MODE_NONE;

        public Builder setLandmarkMode(int mode) { landmarkMode = mode; return this; }

        public FaceDetectorOptions build() { return new FaceDetectorOptions(landmarkMode); }
    }
}
