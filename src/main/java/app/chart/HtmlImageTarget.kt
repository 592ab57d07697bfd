/*
 * Serves both as the drawable handed to Html and as the Glide target that receives the bitmap, so
 * an image can appear in text that is already laid out. It starts as a 1×1 bitmap and draws
 * nothing until a drawable arrives. Placeholder, error, cleared and loaded drawables all pass
 * through applyDrawable, which sizes this drawable and the inner one and makes the text view lay
 * out again.
 */
package app.chart

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import com.bumptech.glide.request.Request
import com.bumptech.glide.request.target.SizeReadyCallback
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition

class HtmlImageTarget(
    val owner: HtmlImageGetter
) : BitmapDrawable(
    owner.context.resources, Bitmap.createBitmap(
        1, 1, Bitmap.Config.ARGB_8888
    )
), Target<Bitmap> {

    /**
     * Null until Glide delivers a drawable, so draw paints nothing before then.
     */
    var currentDrawable: Drawable? = null

    override fun draw(canvas: Canvas) {
        if (currentDrawable != null) {
            currentDrawable!!.draw(canvas)
        }
    }

    override fun getSize(cb: SizeReadyCallback) {
        // Posted to the text view so the size is answered on the UI thread in a later message; a
        // view reports 0 for width and height until it has been laid out.
        owner.textView.post { cb.onSizeReady(owner.textView.width, owner.textView.height) }
    }

    override fun setRequest(request: Request?) {
        // noop
    }

    override fun removeCallback(cb: SizeReadyCallback) {
        // noop
    }

    override fun onLoadStarted(drawable: Drawable?) {
        if (drawable != null) {
            applyDrawable(drawable)
        }
    }

    override fun onStart() {
        // noop
    }

    override fun onLoadFailed(drawable: Drawable?) {
        if (drawable != null) {
            applyDrawable(drawable)
        }
    }

    override fun onDestroy() {
        // noop
    }

    override fun onStop() {
        // noop
    }

    override fun onLoadCleared(drawable: Drawable?) {
        if (drawable != null) {
            applyDrawable(drawable)
        }
    }

    /**
     * No request is kept, since setRequest ignores its argument.
     */
    override fun getRequest(): Request? = null

    override fun onResourceReady(bitmap: Bitmap, transition: Transition<in Bitmap>?) {
        applyDrawable(BitmapDrawable(owner.context.resources, bitmap))
    }

    fun applyDrawable(drawable: Drawable) {
        currentDrawable = drawable
        val intrinsicWidth = drawable.intrinsicWidth
        val intrinsicHeight = drawable.intrinsicHeight
        val measuredWidth = owner.textView.measuredWidth
        // Example: an 800×600 image in a 400-pixel-wide view gets height 400 × 600 / 800 = 300,
        // with integer division truncating any remainder.
        if (intrinsicWidth > measuredWidth) {
            // scale down to the text view's width, keeping the aspect ratio
            val dstHeightInt = intrinsicHeight * measuredWidth / intrinsicWidth
            drawable.setBounds(0, 0, measuredWidth, dstHeightInt)
            this.setBounds(0, 0, measuredWidth, dstHeightInt)
        } else {
            drawable.setBounds(0, 0, intrinsicWidth, intrinsicHeight)
            this.setBounds(0, 0, intrinsicWidth, intrinsicHeight)
        }
        val tv = owner.textView
        // Reassigning the same text makes the TextView lay it out again with this drawable's new
        // bounds.
        tv.text = tv.text
    }
}
