package app.image

import android.graphics.Bitmap

/** Told when an image load into a view ends. */
interface OnImageLoadListener {
    fun onImageLoaded(bitmap: Bitmap)
    fun onLoadImageFailed()
}
