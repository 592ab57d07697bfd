package app.jallelor.ui

import java.util.HashMap

/**
 * Shows the error dialog for a failed upload, picking the path by whether this was a
 * multi-file upload or a single-file upload.
 */
internal fun BaseJalleLorPresenter.reportUploadError(
    multiple: Boolean,
    exception: Exception,
    partHashMap: HashMap<*, *>
) {
    // multiple wins regardless of map size. Otherwise only exactly one part shows a dialog; zero
    // or several show nothing.
    if (multiple) {
        logRequestFailure("ui/files/upload", exception, false)
    } else if (partHashMap.size == 1) {
        logRequestFailure("ui/file/upload", exception, false)
    }
}
