/*
 * Receives one of the two Glide icon loads started in InputPasswordModel.bind. It turns the bitmap
 * into a drawable on the model's show or hide field, chosen by isShow. Once both fields are set it
 * builds a StateListDrawable and places it on the view.
 */
package app.functional.input

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable
import android.widget.ImageView
import androidx.core.graphics.drawable.toDrawable
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

class PasswordIconTarget(
    private val isShow: Boolean,
    private val model: InputPasswordModel,
    private val view: ImageView
) : CustomTarget<Bitmap>() {
    override fun onLoadCleared(placeholder: Drawable?) {}
    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        val bitmap = resource
        if (isShow) model.showIconDrawable = bitmap.toDrawable(view.context.resources)
        else model.hideIconDrawable = bitmap.toDrawable(view.context.resources)

        // The two loads may finish in either order. Whichever arrives second builds the drawable,
        // and until then the view keeps its previous image.
        if (model.showIconDrawable != null && model.hideIconDrawable != null) {
            val stateDrawable = StateListDrawable().apply {
                // The activated state maps to the show icon and not-activated to the hide icon,
                // and InputPasswordModel toggles activated on each icon click.
                addState(intArrayOf(android.R.attr.state_activated), model.showIconDrawable)
                addState(
                    intArrayOf(-android.R.attr.state_activated),
                    model.hideIconDrawable
                )
            }
            view.setImageDrawable(stateDrawable)
        }
    }
}
