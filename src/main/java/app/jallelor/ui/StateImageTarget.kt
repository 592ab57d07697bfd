/*
 * Glide target that turns a loaded bitmap into either the activated or the normal image, kept in
 * shared fields on FieldViewBinder. Once both exist, it sets a StateListDrawable on the view so
 * the activated state picks the image.
 */
package app.jallelor.ui

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import android.graphics.drawable.StateListDrawable
import android.widget.ImageView

internal class StateImageTarget(
    private val activated: Boolean,
    private val imageView: ImageView
) : CustomTarget<Bitmap>() {
    override fun onLoadCleared(placeholder: Drawable?) {}

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        val bitmap = resource
        if (activated) {
            FieldViewBinder.cachedCheckedDrawable = BitmapDrawable(imageView.context.resources, bitmap)
        } else {
            FieldViewBinder.backgroundDrawable = BitmapDrawable(imageView.context.resources, bitmap)
        }

        // Both loads must finish, in either order; the second to finish builds the drawable, and
        // images left from earlier loads also count.
        if (FieldViewBinder.cachedCheckedDrawable != null && FieldViewBinder.backgroundDrawable != null) {
            val stateDrawable = StateListDrawable()
            stateDrawable.addState(intArrayOf(android.R.attr.state_activated), FieldViewBinder.cachedCheckedDrawable)
            stateDrawable.addState(intArrayOf(-android.R.attr.state_activated), FieldViewBinder.backgroundDrawable)
            imageView.setImageDrawable(stateDrawable)
        }
    }
}
