/*
 * Glide listener that shares a downloaded file through a system chooser. When the file is ready it
 * copies it under the given name, turns the copy into a FileProvider URI under the app's provider
 * authority, attaches that URI as the stream extra of the supplied intent, and starts the chooser
 * with read permission granted.
 */
package app.jallelor.ui

import android.content.Intent
import androidx.core.content.FileProvider
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.garnelor.jallelor.JalleLorActivity
import java.io.File

internal class ShareFileTarget(
    private val fileName: String,
    private val activity: JalleLorActivity,
    private val intent: Intent,
) : RequestListener<File> {

    override fun onResourceReady(
        resource: File?,
        model: Any?,
        target: Target<File>?,
        dataSource: DataSource?,
        isFirstResource: Boolean,
    ): Boolean {
        // Copies the file beside itself under fileName so the shared URI carries that name.
        // Kotlin's copyTo replaces that file if it already exists.
        val cachedUri = File((resource as File).parent, fileName)

        resource.copyTo(cachedUri, overwrite = true)
        val uri = FileProvider.getUriForFile(
            activity.applicationContext,
            activity.applicationContext.packageName + ".provider",
            cachedUri,
        )

        intent.putExtra(Intent.EXTRA_STREAM, uri)
        val chooser = Intent.createChooser(intent, "Send to")
        chooser.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

        activity.startActivity(chooser)
        // Returning false lets Glide go on notifying the target as usual.
        return false
    }

    /**
     * A failed load shares nothing and leaves handling to Glide.
     */
    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<File>?, isFirstResource: Boolean): Boolean = false
}
