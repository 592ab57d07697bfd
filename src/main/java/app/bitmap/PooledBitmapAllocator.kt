/*
 * Lends bitmaps from a shared pool instead of allocating new ones. Each request is sized, fetched,
 * checked, reshaped in place and wrapped in a reference that hands the bitmap back to the same
 * pool.
 */
package app.bitmap

import android.graphics.Bitmap
import app.util.AppHelper
import bitmaps.BitmapPool
import imaging.BitmapUtil
import leaks.LeakHandler
import references.CloseableReference

class PooledBitmapAllocator(
    @JvmField val bitmapPool: BitmapPool,
    @JvmField val closeableReferenceFactory: AppHelper,
) : BitmapAllocator() {

    override fun createBitmap(
        width: Int, height: Int, bitmapConfig: Bitmap.Config
    ): CloseableReference {
        val sizeInBytes = BitmapUtil.getSizeInBytes(width, height, bitmapConfig)
        val bitmap: Bitmap = bitmapPool[sizeInBytes]

        // Throws IllegalStateException when the pooled buffer is too small for the new shape,
        // because reconfigure cannot grow it; e.g. 100x100 at 4 bytes per pixel needs 40000 bytes.
        check(!(bitmap.allocationByteCount < BitmapUtil.getPixelSizeForConfig(bitmapConfig) * (width * height)))
        bitmap.reconfigure(width, height, bitmapConfig)

        // The leak handler is read from the factory's delegate, so the factory must be an
        // AppHelper built from a LeakTracker.
        return CloseableReference.of(bitmap, bitmapPool, closeableReferenceFactory.delegate as LeakHandler)
    }
}
