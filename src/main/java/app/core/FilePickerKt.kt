package app.core

import app.jallelor.ui.JalleLorBaseFragment

/**
 * Launches the file picker for the given file types.
 * @param fileTypes List of allowed file extensions.
 */

fun JalleLorBaseFragment.launchFilePicker(fileTypes: List<String>) {
    val types = fileTypes.map {
        when (it.lowercase()) {
            "pdf" -> "application/pdf"
            "doc" -> "application/msword"
            "docx" -> "application/vnd.openxmlformats-officedocument.wordprocessingml.document"
            "jpg" -> "image/jpeg"
            "jpeg" -> "image/jpeg"
            "png" -> "image/png"
            "mp3" -> "audio/mpeg"
            "wav" -> "audio/wav"
            "mp4" -> "video/mp4"
            "avi" -> "video/x-msvideo"
            else -> "*/*"
        }
    }.toTypedArray()

    // The types are sent as one comma-joined string, e.g. pdf and png give
    // "application/pdf,image/png".
    pickFileLauncher.launch(types.joinToString(","))
}
