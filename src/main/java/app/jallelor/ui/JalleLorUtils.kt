/*
 * Holds process-wide mutable UI settings and shares content through Android's chooser. The font
 * asset paths, color hex strings and selection fields are plain vars that other code reads and
 * writes. For example, ToggleImageClickListener keeps the single selected icon in selectedTag and
 * selectedPosition, and showSendingDialog tints its progress bar with tintColorHex6. shareContent
 * builds and launches a share intent directly. showSendingDialog first shows a blocking progress
 * dialog, then hands the send intent and that dialog to ShareIntentCoroutine on the main thread.
 */
package app.jallelor.ui

import android.content.Intent
import android.graphics.PorterDuff
import android.net.Uri
import android.view.LayoutInflater
import androidx.core.widget.ContentLoadingProgressBar
import app.jallelor.JalleLorView
import com.garnelor.chargeev.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.garnelor.jallelor.JalleLorActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object JalleLorUtils {
    /**
     * Each Alt font path starts equal to its base path, so a pair differs only after something
     * assigns one of them.
     */
    var appName: String = "App"
    var robotoRegularFontPath: String = "fonts/roboto/roboto_regular.ttf"
    var robotoBlackFontPath: String = "fonts/roboto/roboto_black.ttf"
    var robotoBlackAltFontPath: String = "fonts/roboto/roboto_black.ttf"
    var robotoBoldFontPath: String = "fonts/roboto/roboto_bold.ttf"
    var robotoBoldAltFontPath: String = "fonts/roboto/roboto_bold.ttf"
    var robotoRegularAltFontPath: String = "fonts/roboto/roboto_regular.ttf"
    var robotoMediumFontPath: String = "fonts/roboto/roboto_medium.ttf"
    var robotoRegularDefaultFontPath: String = "fonts/roboto/roboto_regular.ttf"
    var robotoLightFontPath: String = "fonts/roboto/roboto_light.ttf"
    var robotoLightAltFontPath: String = "fonts/roboto/roboto_light.ttf"
    var robotoThinFontPath: String = "fonts/roboto/roboto_thin.ttf"
    var robotoThinAltFontPath: String = "fonts/roboto/roboto_thin.ttf"
    var robotoBlackItalicFontPath: String = "fonts/roboto/roboto_black_italic.ttf"
    var robotoBlackItalicAltFontPath: String = "fonts/roboto/roboto_black_italic.ttf"
    var robotoBoldItalicFontPath: String = "fonts/roboto/roboto_bold_italic.ttf"
    var robotoBoldItalicAltFontPath: String = "fonts/roboto/roboto_bold_italic.ttf"
    var robotoMediumItalicFontPath: String = "fonts/roboto/roboto_medium_italic.ttf"
    var robotoMediumItalicAltFontPath: String = "fonts/roboto/roboto_medium_italic.ttf"
    var robotoItalicFontPath: String = "fonts/roboto/roboto_italic.ttf"
    var robotoLightItalicFontPath: String = "fonts/roboto/roboto_light_italic.ttf"
    var robotoLightItalicAltFontPath: String = "fonts/roboto/roboto_light_italic.ttf"
    var robotoThinItalicFontPath: String = "fonts/roboto/roboto_thin_italic.ttf"
    var robotoThinItalicAltFontPath: String = "fonts/roboto/roboto_thin_italic.ttf"
    var primaryColorHex: String = "#7d3985"
    /**
     * buttonPadding and buttonMargins are val, but any caller can still change their IntArray
     * elements in place.
     */
    val buttonPadding: IntArray = intArrayOf(10, 14, 10, 14)
    var accentColorHex: String = "#8eab10"
    val buttonMargins: IntArray = intArrayOf(10, 10, 10, 10)
    var locationPromptText: String = "wants to turn on Location for this device."
    var pendingShareText: String? = null
    var tintColorHex1: String = "#7d3985"
    var tintColorHex2: String = "#7d3985"
    var tintColorHex3: String = "#7d3985"
    var tintColorHex4: String = "#7d3985"
    var tintColorHex5: String = "#7d3985"
    var tintColorHex6: String = "#7d3985"
    var tintColorHex7: String = "#7d3985"
    /**
     * Both are null while no icon is selected; otherwise selectedTag holds the selected icon's tag
     * and selectedPosition its index, both as strings.
     */
    var selectedTag: String? = null
    var selectedPosition: String? = null

    fun shareContent(
        context: JalleLorActivity,
        text: String?,
        uri: Uri?,
        mimeType: String?,
        intent: Intent
    ) {
        // The MIME type is used only when a uri comes with it. For example, text with mimeType
        // "image/png" but no uri is still sent as text/plain, and an empty mimeType also falls
        // back to text/plain.
        val type = if (uri != null && mimeType != null && mimeType.isNotEmpty()) mimeType else null
        intent.type = type ?: "text/plain"
        // The extras use the standard Intent.EXTRA_TEXT and EXTRA_STREAM keys; a null or empty
        // text adds no text extra, so a uri-only share carries just the stream.
        if (!text.isNullOrEmpty()) {
            intent.putExtra("android.intent.extra.TEXT", text)
        }
        if (uri != null) {
            intent.putExtra("android.intent.extra.STREAM", uri)
            intent.addFlags(1)
        }
        // No action is set here, so it comes from the caller's intent, which is modified in place
        // before being wrapped in a chooser.
        context.startActivity(Intent.createChooser(intent, "Send to"))
    }

    fun showSendingDialog(
        context: JalleLorActivity,
        text: String?,
        uri1: String?,
        sendIntent: Intent
    ) {
        val loadingView = LayoutInflater.from(context).inflate(R.layout.item_loading_view, null)
        val progressBar = loadingView.findViewById<ContentLoadingProgressBar>(R.id.loading_message)
        progressBar.indeterminateDrawable.setColorFilter(
            FieldViewBinder.parseColorSafe(tintColorHex6),
            PorterDuff.Mode.MULTIPLY
        )
        val builder = MaterialAlertDialogBuilder(context)
        builder.setView(loadingView)
        // The dialog is not cancelable, so the back key and outside taps cannot close it; it is
        // passed to ShareIntentCoroutine together with the send intent.
        builder.setCancelable(false)
        val dialog = builder.create()
        dialog.show()
        // The coroutine starts on the main thread after show(), so the dialog is already visible
        // while the share work runs.
        CoroutineScope(Dispatchers.Main).launch {
            ShareIntentCoroutine(uri1, context, text, sendIntent, dialog).execute()
        }
    }

    /**
     * Any JalleLorView other than JalleLorBaseFragment throws ClassCastException
     * here.
     */
    fun showLongToast(view: JalleLorView, message: String?) {
        (view as JalleLorBaseFragment).showToast(message, "long")
    }
}
