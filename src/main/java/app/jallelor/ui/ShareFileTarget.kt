package app.jallelor.ui

import android.content.Intent
import androidx.core.content.FileProvider
import com.garnelor.jallelor.JalleLorActivity
import java.io.File

internal class ShareFileTarget(
    private val fileName: String,
    private val activity: JalleLorActivity,
    private val intent: Intent,
) : l2.d_2 {

    override fun b(
        resource: Any?,
        model: Any,
        target: m2.d_2,
        dataSource: S1.a_2,
    ) {
        // Copies the file beside itself under fileName so the shared URI carries that name.
        // Kotlin's copyTo throws if that file already exists.
        val cachedUri = File((resource as File).parent, fileName)

        resource.copyTo(cachedUri)
        val uri = FileProvider.getUriForFile(
            activity.applicationContext,
            cachedUri,
            activity.applicationContext.packageName + ".provider",
        )

        intent.putExtra(Intent.EXTRA_STREAM, uri)
        val chooser = Intent.createChooser(intent, "Send to")
        // Lets the chosen app read the provider URI.
        chooser.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

        activity.startActivity(chooser)
    }

    /**
     * A failed load shares nothing.
     */
    override fun h(e: V1.s_2?, model: Any, target: m2.d_2) {}
}
