// Stand-in for what the camera sees (ML Kit face detection is not served and this machine has no
// camera): a test places faces (their boxes in frame pixels) that FaceDetector then finds.
package com.google.mlkit.vision.face;

import android.graphics.Rect;
import java.util.ArrayList;
import java.util.List;

public final class FaceScene {
    private static final List<Rect> faces = new ArrayList<>();

    private FaceScene() {}

    public static synchronized void place(Rect box) { faces.add(new Rect(box)); }

    public static synchronized void clear() { faces.clear(); }

    static synchronized List<Rect> faces() { return new ArrayList<>(faces); }
}
