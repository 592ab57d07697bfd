/*
 * Starts file downloads requested by the page in the fragment's WebView. http and https links are
 * queued with the system DownloadManager into the public Downloads folder, and any other scheme
 * only gets a toast.
 */
package app.chart

import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.os.Environment
import android.webkit.DownloadListener
import android.webkit.URLUtil
import android.widget.Toast
import java.util.Locale

class DownloadHandler(private val fragment: WebViewFragment) : DownloadListener{
    override fun onDownloadStart(
        url: String,
        userAgent: String?,
        contentDisposition: String?,
        mimeType: String?,
        contentLength: Long
    ) {
        val classNameString = WebViewFragment::class.java.simpleName
        // The scheme comparison is exact and case-sensitive, so a URL with no scheme (null) or an
        // uppercase one such as HTTPS falls to the else branch.
        if (Uri.parse(url).scheme.let { it == "http" || it == "https" }) {
            val request = DownloadManager.Request(Uri.parse(url))

            // let the media scanner pick up the downloaded file
            request.allowScanningByMediaScanner()

            // show a notification while downloading and after it completes
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)

            // guesses canonical filename for the destination from URL and content disposition
            val filename = URLUtil.guessFileName(url, contentDisposition, mimeType)

            request.setDestinationInExternalPublicDir(
                Environment.DIRECTORY_DOWNLOADS,
                filename
            )

            // If the fragment is no longer attached to an activity, dm is null and enqueue is
            // skipped.
            val dm = fragment.activity?.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager?
            dm?.enqueue(request)
            Toast.makeText(fragment.requireContext(), "Downloading File", Toast.LENGTH_LONG)
                .show()
        }else{
            Toast.makeText(fragment.requireContext(), "Unsupported download link, must be http or https uri", Toast.LENGTH_LONG)
                .show()
        }
    }
}
