/*
 * Holds the two drawee views of one tile in the V2 image strip and supplies the drawing used by
 * ImagesInputRowV2Adapter. bindImage applies a field's properties to a view and shows its
 * imageUri, else its url, else a placeholder. collectImageUris walks the row's images, taking each
 * imageUri as given and writing the others out from their on-screen tiles as JPEG files under the
 * app's external files directory.
 */
package app.screen.rows

import com.garnelor.jallelor.R
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.View
import androidx.annotation.DrawableRes
import androidx.recyclerview.widget.RecyclerView
import listeners.ClickListener
import app.jallelor.ui.FieldViewBinder
import androidx.core.graphics.drawable.toBitmap
import com.facebook.drawee.view.SimpleDraweeView
import com.garnelor.jallelor.model.DefaultProperties
import com.garnelor.jallelor.model.ImageField
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class ImagesInputRowV2ViewHolder(private val adapter: ImagesInputRowV2Adapter, itemView: View) : RecyclerView.ViewHolder(itemView) {
    val image: SimpleDraweeView = itemView.findViewById(R.id.imagePreview)
    val clearView: SimpleDraweeView = itemView.findViewById(R.id.clearView)
    @JvmField var loaded = false

    // Returns the picked image URIs by field id; images without a URI are saved as JPEG files first.
    fun collectImageUris(): HashMap<String, Uri> {
        val uris = HashMap<String, Uri>()
        val model = this.adapter.model
        val images = model.row.images
        // Null or empty images give an empty map.
        if (!images.isNullOrEmpty()) {
            images.forEach {
                if (it.imageUri != null)
                    uris[it.id] = it.imageUri!!
                else {
                    // An image missing from the adapter's list gets index -1, finds no holder and
                    // is skipped like an image whose tile isn't laid out.
                    var uri: Uri? = null
                    val displayId = it.id
                    val quality = model.row.imageQuality
                    // The bitmap is drawn from the image's own tile at its current laid-out width
                    // and height; an image whose tile isn't laid out is left out.
                    val image = ((itemView.parent as? RecyclerView)?.findViewHolderForAdapterPosition(
                        adapter.asyncListDiffer.currentList.indexOf(it)) as? ImagesInputRowV2ViewHolder)?.image ?: return@forEach
                    val drawable: Drawable = image.drawable
                    val w = image.width
                    val h = image.height
                    // The drawable is rendered at the tile's current pixel width and height.
                    val bitmap: Bitmap = drawable.toBitmap(w, h, Bitmap.Config.ARGB_8888)
                    val stream = ByteArrayOutputStream()
                    // imageQuality outside 0..100 falls back to 100: 75 compresses at 75, while
                    // 150 or -1 compress at 100.
                    if (quality in 0..100) {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream)
                    } else {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream)
                    }
                    val root = image.context.getExternalFilesDir(null)?.absolutePath
                    val dirPath = File(root, "ImagesInputRowV2")
                    // If the directory is missing and can't be made, nothing is written and the
                    // image is left out.
                    if (dirPath.exists() || dirPath.mkdirs()) {
                        val bitmapData = stream.toByteArray()
                        // Named after the image id, so two images with the same id share one file
                        // and one map entry, the later one winning.
                        val file = File(dirPath, displayId + ".jpg")

                        try {
                            FileOutputStream(file).use { fileOutputStream ->
                                fileOutputStream.write(bitmapData)
                            }
                            // Set only after a complete write; an IOException is printed and
                            // leaves the image out.
                            uri = Uri.fromFile(file)
                        } catch (e: IOException) {
                            e.printStackTrace()
                        }
                    }

                    if (uri != null)
                        uris[it.id] = uri
                }
            }
        }
        return uris
    }

    companion object {
        fun bindImage(
            field: ImageField?,
            view: SimpleDraweeView,
            backgroundColor: String,
            defaultProperties: DefaultProperties,
            onClickListener: ClickListener?,
            @DrawableRes placeholderResId: Int) {
            // A null field skips the properties and shows only the placeholder.
            if (field != null) {
                FieldViewBinder.applyProperties(
                    view,
                    field,
                    onClickListener,
                    defaultProperties,
                    backgroundColor,
                    false
                )
                // A field with an empty url and no imageUri still gets its properties but shows
                // the placeholder.
                if (field.url.isEmpty() && field.imageUri == null) {
                    view.setActualImageResource(placeholderResId)
                } else {
                    val imageUri = field.imageUri
                    // imageUri wins over url when both are set, and its string form goes to the
                    // drawee.
                    if (imageUri != null) {
                        view.setImageURI(imageUri.toString())
                    } else {
                        FieldViewBinder.applyImageViewField(view, field)
                    }
                }
            } else {
                view.setActualImageResource(placeholderResId)
            }
        }
    }
}
