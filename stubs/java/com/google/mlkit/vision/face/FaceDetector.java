// Stand-in for ML Kit's FaceDetector (ML Kit face detection is not served and this machine has no
// camera): the faces in front of the camera are what a test placed with FaceScene.place; each is
// reported, clipped to the processed frame, with the landmarks that fall inside the frame when the
// options ask for landmarks.
package com.google.mlkit.vision.face;

import android.graphics.PointF;
import android.graphics.Rect;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.common.InputImage;
import java.io.Closeable;
import java.util.ArrayList;
import java.util.List;

public class FaceDetector implements Closeable {
    private static final int[] LANDMARKS = {
        FaceLandmark.MOUTH_BOTTOM, FaceLandmark.LEFT_CHEEK, FaceLandmark.LEFT_EAR, FaceLandmark.LEFT_EYE,
        FaceLandmark.MOUTH_LEFT, FaceLandmark.NOSE_BASE, FaceLandmark.RIGHT_CHEEK, FaceLandmark.RIGHT_EAR,
        FaceLandmark.RIGHT_EYE, FaceLandmark.MOUTH_RIGHT
    };

    private final boolean landmarks;

    FaceDetector(boolean landmarks) { this.landmarks = landmarks; }

    public Task<List<Face>> process(InputImage image) {
        Rect frame = new Rect(0, 0, image.getWidth(), image.getHeight());
        List<Face> faces = new ArrayList<>();
        for (Rect box : FaceScene.faces()) {
            if (!Rect.intersects(frame, box)) continue;
            List<FaceLandmark> marks = new ArrayList<>();
            for (int type : landmarks ? LANDMARKS : new int[0]) {
                PointF p = landmarkPosition(type, box);
                if (frame.contains((int) p.x, (int) p.y)) marks.add(new FaceLandmark(type, p));
            }
            faces.add(new Face(new Rect(box), marks.toArray(new FaceLandmark[0])));
        }
        return Tasks.forResult(faces);
    }

    /** Where a landmark sits on a frontal face filling [box]. */
    private static PointF landmarkPosition(int type, Rect box) {
        float w = box.width(), h = box.height();
        float fx, fy;
        switch (type) {
            case FaceLandmark.LEFT_EYE: fx = 0.3f; fy = 0.4f; break;
            case FaceLandmark.RIGHT_EYE: fx = 0.7f; fy = 0.4f; break;
            case FaceLandmark.LEFT_EAR: fx = 0.0f; fy = 0.5f; break;
            case FaceLandmark.RIGHT_EAR: fx = 1.0f; fy = 0.5f; break;
            case FaceLandmark.LEFT_CHEEK: fx = 0.25f; fy = 0.6f; break;
            case FaceLandmark.RIGHT_CHEEK: fx = 0.75f; fy = 0.6f; break;
            case FaceLandmark.NOSE_BASE: fx = 0.5f; fy = 0.62f; break;
            case FaceLandmark.MOUTH_LEFT: fx = 0.35f; fy = 0.78f; break;
            case FaceLandmark.MOUTH_RIGHT: fx = 0.65f; fy = 0.78f; break;
            default: fx = 0.5f; fy = 0.85f; break;
        }
        return new PointF(box.left + fx * w, box.top + fy * h);
    }

    @Override
    public void close() {}
}
