/*
 * Turns a button click into a pickImage call on the owner's onPickImageListener, passing the
 * owner's current row and an ImageSource chosen from sourceType.
 */
package app.screen.rows

import android.view.View
import listeners.ImageSource

/**
 * A [View.OnClickListener] that wraps calls to [PickImageListener.pickImage]
 */
class ImageInputRowV2PickImageListener(
    val owner: ImageInputRowV2Model,
    val sourceType: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        // Any sourceType other than SOURCE_TYPE_GALLERY, not only SOURCE_TYPE_CAMERA, asks for
        // ImageSource.CAMERA.
        when (sourceType) {
            SOURCE_TYPE_GALLERY -> owner.onPickImageListener.pickImage(
                ImageSource.GALLERY,
                owner.row
            )
            else -> owner.onPickImageListener.pickImage(
                ImageSource.CAMERA,
                owner.row
            )
        }
    }

    companion object {
        const val SOURCE_TYPE_GALLERY = 0
        const val SOURCE_TYPE_CAMERA = 1
    }
}
