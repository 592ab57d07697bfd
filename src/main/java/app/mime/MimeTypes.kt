package app.mime

import java.util.Locale

object MimeTypes {
    /**
     * A map from simple extension to MIME type, consulted by [getMimeType] after the other
     * tables.
     */
    val extensionMimeTypes: Map<String, String> =
        mapOf(
            "mkv" to "video/x-matroska",
            "glb" to "model/gltf-binary"
        )

    /**
     * Returns the MIME type for a file of a given name. The MIME type is derived from the file's
     * extension.
     *
     * @param path A file name or path from which a part after the last "." is used as the
     * extension.
     * @return The MIME type or null if one cannot be determined.
     */
    fun getMimeType(path: String): String? {
        // Only a dot that is not the last character gives an extension, so "archive." and names
        // without a dot yield null.
        val lastDotIndex: Int = path.lastIndexOf('.')
        val extension: String? =
            if (lastDotIndex >= 0 && lastDotIndex != path.length - 1) path.substring(
                startIndex = lastDotIndex + 1
            )
            else null
        if (extension != null) {
            // Locale.US keeps lowercasing independent of the device locale, so "MKV" always
            // becomes "mkv".
            val lowerCaseExtension = extension.lowercase(Locale.US)

            // The order sets precedence: extraMimeTypes wins over the platform map, and
            // extensionMimeTypes is consulted only when both give null.
            return (MimeTypeTables.extraMimeTypes[lowerCaseExtension] as String?
                ?: MimeTypeTables.mimeTypeMap
                    .getMimeTypeFromExtension(lowerCaseExtension)
                    ?: extensionMimeTypes[lowerCaseExtension])
        }
        return null
    }
}
