/*
 * Shared image-row defaults: two scale types and four-entry padding, margin, border-width and
 * corner arrays.
 */
package app.screen.rows

import android.widget.ImageView
import com.facebook.drawee.drawable.ScalingUtils.ScaleType as ImageScaleType

object ImageRowDefaults {
    val defaultScaleType: ImageView.ScaleType = ImageView.ScaleType.CENTER_CROP
    val centerCropType: ImageScaleType = ImageScaleType.CENTER_CROP
    /**
     * Each array is a single shared instance, so any write into one reaches every user.
     */
    val zeroPaddings = doubleArrayOf(0.0, 0.0, 0.0, 0.0)
    val zeroMargins = doubleArrayOf(0.0, 0.0, 0.0, 0.0)
    val unitFloats = floatArrayOf(1f, 1f, 1f, 1f)
    val zeroFloats = floatArrayOf(0f, 0f, 0f, 0f)
}
