// Stand-in for PreviewView's package-private preview state (camera-view keeps it in fields other packages can't reach):
// what the merged holder's surface-provider branch sets for one PreviewView.
package app.core2;

import android.graphics.Matrix;
import android.graphics.Rect;
import java.util.concurrent.atomic.AtomicReference;

public class PreviewState {
    /** The metering-point factory's sensor area. */
    public static class MeteringArea {
        public Rect b;
    }

    public Object cameraInfo;
    /** The transform from the camera buffer to the view. */
    public final Matrix transform = new Matrix();
    public final MeteringArea metering = new MeteringArea();
    public M.k_2 implementation;
    public final AtomicReference<M.d_2> activeObserver = new AtomicReference<>();
}
