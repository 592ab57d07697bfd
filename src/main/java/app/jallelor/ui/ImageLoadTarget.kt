package app.jallelor.ui

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import kotlinx.coroutines.CancellableContinuation
import java.util.concurrent.atomic.AtomicBoolean

/**
 * All three callbacks share one resolved flag, so only the first of them resumes the continuation
 * and later ones are dropped.
 */
public class ImageLoadTarget(
    private val resolved: AtomicBoolean,
    private val continuation: CancellableContinuation<Bitmap?>
) : m2.b_2() {
    public override fun d(drawable: Drawable?) {
        ScreenUtils.resumeOnce(resolved, continuation, null)
    }
    public override fun j(drawable: Drawable?) {
        ScreenUtils.resumeOnce(resolved, continuation, null)
    }
    public override fun l(resource: Any) {
        // Throws ClassCastException if the resource is not a Bitmap.
        val bitmap = resource as Bitmap
        ScreenUtils.resumeOnce(resolved, continuation, bitmap)
    }
}
