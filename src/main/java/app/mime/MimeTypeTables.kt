package app.mime

import android.webkit.MimeTypeMap

/** The tables MimeTypes.getMimeType consults before its own: extra types first, then the platform's. */
object MimeTypeTables {
    val extraMimeTypes = HashMap<String, Any>()
    val mimeTypeMap: MimeTypeMap get() = MimeTypeMap.getSingleton()
}
