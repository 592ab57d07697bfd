/*
 * Click handler that starts image picking for the model's row: kind 0 uses the gallery, and any
 * other kind uses the camera.
 */
package app.screen.rows

import android.view.View
import listeners.ImageSource

class ImageInputRowPickImageListener(private val model: ImageInputRowModel, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> model.onPickImageListener.pickImage(ImageSource.GALLERY, model.row)
            else -> model.onPickImageListener.pickImage(ImageSource.CAMERA, model.row)
        }
    }
}
