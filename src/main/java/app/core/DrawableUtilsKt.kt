/*
 * Rasterizes a drawable at a requested pixel size and tints one with a single color; each returns
 * or leaves the drawable unchanged when given null.
 */
package app.core

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import androidx.core.graphics.drawable.DrawableCompat

internal fun Drawable.createSizedDrawable(context: Context, width: Int?, height: Int?) =
    if (width != null && height != null) {
        val bmp = (Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888))
        val canvas = Canvas(bmp)
        // setBounds changes the receiver's own bounds, so drawing stretches it to fill the whole
        // bitmap.
        setBounds(0, 0, width, height)
        draw(canvas)
        BitmapDrawable(context.resources, bmp)
    } else { this  }

internal fun Drawable.tintDrawable(color: Int?) {
    if (color != null) {
        DrawableCompat.setTintList(this, ColorStateList.valueOf(color))
    }
}
