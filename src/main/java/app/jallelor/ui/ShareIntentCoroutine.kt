/*
 * Shares a remote or content URI through JalleLorUtils.shareContent while a dialog is shown. It
 * first asks the server for the content type with a HEAD request on the IO dispatcher. It then
 * either passes a content URI through as it is, or downloads the resource into the app cache and
 * shares a FileProvider URI for the copy. Failures inside the lookups become null values, any
 * other exception is swallowed, and the dialog is dismissed however the call ends.
 */
package app.jallelor.ui

import android.content.Intent
import android.net.Uri
import android.webkit.MimeTypeMap
import androidx.core.content.FileProvider
import app.jallelor.ui.JalleLorUtils.shareContent
import com.garnelor.jallelor.JalleLorActivity
import androidx.appcompat.app.AlertDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileOutputStream
import java.net.HttpURLConnection
import java.net.URL

class ShareIntentCoroutine(
    private val uriString: String?,
    private val activity: JalleLorActivity,
    private val chooserTitle: String?,
    private val intent: Intent,
    private val dialog: AlertDialog,
) {
    /**
     * The network work runs on Dispatchers.IO, so this can be called from a main-thread coroutine;
     * shareContent runs in the caller's context.
     */
    suspend fun execute() {
        try {
            // A null uriString is not a content URI, and both lookups then skip to null, so
            // shareContent receives a null URI and a null type.
            val isContentUri = uriString?.startsWith("content://") == true

            // Fetch MIME type on the IO dispatcher
            val mimeType = uriString?.let {
                withContext(Dispatchers.IO) {
                    withContext(Dispatchers.IO) {
                        try {
                            val url = URL(it)
                            val connection = url.openConnection() as HttpURLConnection
                            connection.requestMethod = "HEAD"
                            connection.connect()

                            // A missing Content-Type header falls back to
                            // application/octet-stream, while any exception, such as a malformed
                            // URL or a network error, makes the type null.
                            val contentType = connection.contentType ?: "application/octet-stream"
                            connection.disconnect()
                            contentType
                        } catch (e: Exception) {
                            null
                        }
                    }
                }
            }

            if (isContentUri) {
                // Share content URI directly
                shareContent(
                    context = activity,
                    text = chooserTitle,
                    uri = Uri.parse(uriString),
                    mimeType = mimeType,
                    intent = intent,
                )
            } else {
                // Download file and share; a failed download shares no file
                val tempFileUri = uriString?.let {
                    withContext(Dispatchers.IO) {
                        // This fallback only chooses the file extension; the later shareContent
                        // call still gets the possibly null mimeType.
                        val fileMimeType = mimeType ?: "application/octet-stream"
                        withContext(Dispatchers.IO) {
                            try {
                                // Determine the extension based on MIME type
                                val extension = MimeTypeMap
                                    .getSingleton()
                                    .getExtensionFromMimeType(fileMimeType)
                                    ?: "tmp" // Default to a temporary extension

                                // Download the file
                                val url = URL(it)
                                val connection = url.openConnection() as HttpURLConnection
                                connection.requestMethod = "GET"
                                connection.connect()

                                if (connection.responseCode == HttpURLConnection.HTTP_OK) {
                                    val inputStream = connection.inputStream
                                    // For example, image/png gives shared_file.png and an unknown
                                    // type gives shared_file.tmp; the fixed name means each
                                    // download overwrites the previous copy.
                                    val tempFile = File(activity.cacheDir,
                                        "shared_file." + extension
                                    )
                                    try {
                                        FileOutputStream(tempFile).use { output ->
                                            inputStream.copyTo(output)
                                        }
                                    } finally {
                                        // The stream and connection are closed even when copying
                                        // fails; that exception then reaches the catch below and
                                        // the URI becomes null.
                                        inputStream.close()
                                        connection.disconnect()
                                    }
                                    // The authority is the package name plus .provider, the same
                                    // one ShareFileTarget builds.
                                    FileProvider.getUriForFile(
                                        activity,
                                        "${activity.packageName}.provider",
                                        tempFile,
                                    )
                                } else {
                                    val responseCode = connection.responseCode
                                    connection.disconnect()
                                    // Any status other than 200, such as 404, is thrown here only
                                    // to be caught below and turned into a null URI.
                                    throw Exception(
                                        "Failed to connect, response code: " + responseCode
                                    )
                                }
                            } catch (e: Exception) {
                                null
                            }
                        }
                    }
                }

                // This is still called with a null URI when the download failed.
                shareContent(
                    context = activity,
                    text = chooserTitle,
                    uri = tempFileUri,
                    mimeType = mimeType,
                    intent = intent,
                )
            }
        } catch (e: Exception) {
        } finally {
            // Runs after success, a swallowed exception or cancellation, so the dialog is closed
            // however execute ends.
            dialog.dismiss()
        }
    }
}
