// Stand-in for ML Kit's Face (ML Kit face detection is not served): a detected face's box in
// frame pixels and its landmarks.
package com.google.mlkit.vision.face;

import android.graphics.Rect;
import android.util.SparseArray;

public class Face {
    private final Rect boundingBox;
    private final SparseArray<FaceLandmark> landmarks = new SparseArray<>();

    public Face(Rect boundingBox, FaceLandmark... marks) {
        this.boundingBox = boundingBox;
        for (FaceLandmark mark : marks) landmarks.put(mark.getLandmarkType(), mark);
    }

    public Rect getBoundingBox() { return boundingBox; }

    /** The landmark of [type], or null when it was not found (e.g. hidden or outside the frame). */
    public FaceLandmark getLandmark(int type) { return landmarks.get(type); }
}
