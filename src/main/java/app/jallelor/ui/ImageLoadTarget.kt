/*
 * Connects a Glide bitmap load to a suspended coroutine. A successful load resumes the
 * continuation with the bitmap, and a failure or clear resumes it with null. All three callbacks
 * go through ScreenUtils.resumeOnce with the shared flag, so only the first one resumes.
 */
package app.jallelor.ui

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import kotlinx.coroutines.CancellableContinuation
import java.util.concurrent.atomic.AtomicBoolean

public class ImageLoadTarget(
    private val resolved: AtomicBoolean,
    private val continuation: CancellableContinuation<Bitmap?>
) : CustomTarget<Bitmap>() {
    public override fun onLoadFailed(drawable: Drawable?) {
        ScreenUtils.resumeOnce(resolved, continuation, null)
    }
    /**
     * A clear that arrives after success finds the flag already set and is ignored.
     */
    public override fun onLoadCleared(drawable: Drawable?) {
        ScreenUtils.resumeOnce(resolved, continuation, null)
    }
    public override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        val bitmap = resource
        ScreenUtils.resumeOnce(resolved, continuation, bitmap)
    }
}
