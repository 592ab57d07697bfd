/*
 * Holds one tile of an images list, with a preview view and an image view. buildImageUriMap walks
 * every image of the adapter's row model. For an image without a Uri, it finds that image's tile
 * through the parent RecyclerView, draws the preview into a bitmap and compresses it as JPEG. It
 * then writes the JPEG under the app's external files directory. setImage applies layout defaults
 * to one view and then loads a placeholder, a local Uri or a url.
 */
package app.screen.rows

import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import androidx.annotation.DrawableRes
import androidx.recyclerview.widget.RecyclerView
import listeners.ClickListener
import androidx.core.graphics.drawable.toBitmap
import app.jallelor.ui.FieldViewBinder
import app.util.toFileName
import com.facebook.drawee.view.SimpleDraweeView
import com.garnelor.jallelor.R
import com.garnelor.jallelor.model.DefaultProperties
import com.garnelor.jallelor.model.ImageField
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class ImageRowViewHolder(
    val adapter: ImagesInputRowAdapter,
    itemView: View,
) : RecyclerView.ViewHolder(itemView) {
    val previewView: SimpleDraweeView = itemView.findViewById(R.id.focusable_preview)
    val imageView: SimpleDraweeView = itemView.findViewById(R.id.image)

    @JvmField var uploadPending = false

    /**
     * Maps each image id to a Uri. An image without a Uri gets its tile's preview saved as a JPEG file.
     * If saving fails, its id is left out. A null or empty list gives an empty map.
     */
    fun buildImageUriMap(): HashMap<String, Uri> {
        val data = HashMap<String, Uri>()

        // adapter.model must be an ImagesInputRowModel, or this cast throws.
        val rowModel = (adapter.model as ImagesInputRowModel)
        val images = rowModel.row.images
        if (!images.isNullOrEmpty()) {
            for (image in images) {
                // An existing Uri is used as it is, and no file is written.
                if (image.imageUri != null) {
                    data[image.id] = image.imageUri!!
                } else {
                    val filteredId = image.id
                    val imageQuality = rowModel.row.imageQuality
                    // Each image without a Uri is rendered from its own tile's preview drawable, at
                    // the view's current size; an image whose tile isn't laid out is left out.
                    val previewView = ((itemView.parent as? RecyclerView)?.findViewHolderForAdapterPosition(
                        adapter.asyncListDiffer.currentList.indexOf(image)) as? ImageRowViewHolder)?.previewView ?: continue
                    val preview = previewView.drawable
                    // The drawable is drawn into a new ARGB_8888 bitmap sized to the preview
                    // view's current width and height in pixels.
                    val previewBitmap = preview.toBitmap(previewView.width,
                        previewView.height,
                        Bitmap.Config.ARGB_8888
                    )

                    val compressed = ByteArrayOutputStream()
                    // A quality outside 0..100 falls back to 100: -1 or 150 compresses at 100,
                    // while 80 compresses at 80.
                    if (imageQuality < 0 || imageQuality > 100) {
                        previewBitmap.compress(
                            Bitmap.CompressFormat.JPEG,
                            100, compressed
                        )
                    } else {
                        previewBitmap.compress(
                            Bitmap.CompressFormat.JPEG,
                            imageQuality, compressed
                        )
                    }

                    var savedUri: Uri? = null

                    // This is app-specific external storage; files go into an ImagesInputRow
                    // subfolder.
                    val publicStorageDir =
                        previewView.context.getExternalFilesDir(null)
                    val imageFileRef = File(
                        publicStorageDir?.absolutePath,
                        "ImagesInputRow"
                    )

                    // If the folder neither exists nor can be created, nothing is written and the
                    // id stays out of the map.
                    if ((imageFileRef.exists() || (imageFileRef.mkdirs()))) {
                        val fileData = compressed.toByteArray()
                        // The name comes from the image id, so the same id always writes to the
                        // same file. A later call overwrites it, because FileOutputStream
                        // truncates by default.
                        val imageFile = File(imageFileRef, filteredId.toFileName(".jpg"))

                        try {
                            val outImage = FileOutputStream(imageFile)
                            // use closes the stream even if write throws.
                            outImage.use { it.write(fileData) }

                            savedUri = Uri.fromFile(imageFile)
                        } catch (e: IOException) {
                            e.printStackTrace()
                        }
                    }

                    if (savedUri != null) {
                        data[image.id] = savedUri
                    }
                }
            }
        }

        return data
    }

    companion object {
        fun setImage(
            image: ImageField?,
            imageView: SimpleDraweeView,
            backgroundColor: String?,
            layoutProperties: DefaultProperties,
            onClickListener: ClickListener?,
            @DrawableRes placeholderImage: Int
        ) {
            // A null image gets only the placeholder and skips the property pass.
            if (image != null) {
                FieldViewBinder.applyProperties(
                    view = imageView,
                    field = image,
                    clickListener = onClickListener,
                    defaultProperties = layoutProperties,
                    backgroundColor = backgroundColor,
                    withBorder = false
                )

                // A Uri wins over a url. An empty url with no Uri gives the placeholder; a Uri
                // loads its string whatever the url is; a non-empty url with no Uri goes through
                // applyImageViewField.
                if (image.url.isEmpty() && image.imageUri == null) {
                    imageView.setActualImageResource(placeholderImage)
                } else if (image.imageUri != null) {
                    imageView.setImageURI(
                        image.imageUri.toString()
                    )
                } else {
                    FieldViewBinder.applyImageViewField(
                        imageView, image
                    )
                }
            } else {
                imageView.setActualImageResource(placeholderImage)
            }
        }
    }
}
