package listeners

import android.net.Uri
import com.garnelor.jallelor.model.Row

/** Asks for an image for a row, and receives the images a row now holds. */
interface PickImageListener {
    fun pickImage(source: ImageSource, row: Row)

    fun updateFiles(rowId: String, uris: HashMap<String, Uri>)
}
