/*
 * A Glide view target that shows the bitmap when a load ends, reports success or failure to the
 * listener, and swaps in the placeholder when Glide clears the request.
 */
package app.image

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition

/** Shows a loaded bitmap in [imageView] and tells [listener] how the load ended. */
class DefaultStyles(imageView: ImageView, private val listener: OnImageLoadListener) :
    CustomViewTarget<ImageView, Bitmap>(imageView) {
    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        // The bitmap is on screen before the listener hears of it.
        view.setImageBitmap(resource)
        listener.onImageLoaded(resource)
    }

    override fun onLoadFailed(errorDrawable: Drawable?) {
        // The view keeps whatever it showed, and the error drawable is not used.
        listener.onLoadImageFailed()
    }

    override fun onResourceCleared(placeholder: Drawable?) {
        view.setImageDrawable(placeholder)
    }
}
