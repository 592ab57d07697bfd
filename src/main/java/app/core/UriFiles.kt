package app.core

import android.content.Context
import android.net.Uri
import java.io.File

object UriFiles {
    /** The file behind [uri]: a file Uri's own file, else a copy of its content in the cache dir; null if unreadable. */
    @JvmStatic
    fun uriToFile(context: Context, uri: Uri): File? {
        if (uri.scheme == "file") return uri.path?.let { File(it) }
        val input = context.contentResolver.openInputStream(uri) ?: return null
        val file = File(context.cacheDir, "uri_${System.currentTimeMillis()}_${uri.lastPathSegment?.substringAfterLast('/') ?: "file"}")
        input.use { inp -> file.outputStream().use { inp.copyTo(it) } }
        return file
    }
}
