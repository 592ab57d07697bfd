package app.chart

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import app.camera.DispatchTask
import app.request.ImageCallback
import app.request.ImageRequest
import app.target.ImageTarget

/**
 * Placeholder handed to Html at once. It later draws whichever drawable the load callbacks supply,
 * sized to the text view.
 */
class HtmlImageTarget(
    val owner: HtmlImageGetter
) : BitmapDrawable(
    owner.context.resources, Bitmap.createBitmap(
        1, 1, Bitmap.Config.ARGB_8888
    )
), ImageTarget<Bitmap> {

    var currentDrawable: Drawable? = null

    /**
     * Draws nothing until a drawable is applied, so the 1x1 bitmap is never drawn.
     */
    override fun draw(canvas: Canvas) {
        if (currentDrawable != null) {
            currentDrawable!!.draw(canvas)
        }
    }

    override fun getSize(cb: ImageCallback) {
        // Posted to the text view so the size is answered on the UI thread in a later message.
        owner.textView.post(DispatchTask(18, cb, owner))
    }

    override fun attachCallback(callback: ImageCallback?) {
        // noop
    }

    override fun removeCallback(cb: ImageCallback) {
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

    override fun getRequest(): ImageRequest? = null

    override fun onResourceReady(bitmap: Bitmap) {
        applyDrawable(BitmapDrawable(owner.context.resources, bitmap))
    }

    fun applyDrawable(drawable: Drawable) {
        currentDrawable = drawable
        val intrinsicWidth = drawable.intrinsicWidth
        val intrinsicHeight = drawable.intrinsicHeight
        val measuredWidth = owner.textView.measuredWidth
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
        // Assigning the same text makes the TextView lay out its spans again, so the new bounds
        // apply.
        tv.text = tv.text
    }
}
