/*
 * Handles clicks on the QR scanning screen, choosing one of three behaviours from the action code
 * given at construction. Code 0 restarts the scanner preview, and code 1 closes the activity as
 * cancelled. Any other code opens the activity's description link, either through the activity's
 * openUrl or, for web addresses, in a Custom Tab built from the activity's web settings. After the
 * tab launches, the activity pops its back stack or finishes. An empty link does nothing.
 */
package app.qrcode.click

import android.app.Activity
import android.graphics.BitmapFactory
import android.net.Uri
import android.view.View
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import app.core.CustomTabsHelper
import app.customtab.CustomTabCallback
import app.jallelor.ui.FieldViewBinder
import com.garnelor.jallelor.model.AnimationType
import com.garnelor.jallelor.qrcode.ScanQrCodeActivity

/**
 * The action is fixed for each instance, so a screen needs one listener for each behaviour it
 * wires up.
 */
class ScanQrClickListener(val activity: ScanQrCodeActivity, val action: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (action) {
            SHOW_QR_CLICK_LISTENER -> activity.codeScanner.startPreview()
            DISMISS_CLICK_LISTENER -> {
                // The result is set before finish so the caller reads RESULT_CANCELED when this
                // activity closes.
                activity.setResult(Activity.RESULT_CANCELED)
                activity.finish()
            }
            else -> {
                val url = activity.descriptionLinkDeeplinkUrl
                if (url.isNotEmpty()) {
                    if (url.contains("chargev")) {
                        activity.openUrl(url, AnimationType.getType(activity.descriptionLinkDeeplinkAnimation),
                                activity.putOnBackStack, activity.clearBackStack, null)
                    } else if (url.contains("http")) {
                        // Each setting is read once into a local, so the builder, the callback and
                        // the back stack call below all use the same values.
                        val animationType = AnimationType.getType(activity.descriptionLinkDeeplinkAnimation)
                        val putOnBackStack = activity.putOnBackStack
                        val clearBackStack = activity.clearBackStack
                        val webTitle = activity.webTitle
                        val webShare = activity.webShare
                        val webActionBar = activity.webActionBar
                        val webZoom = activity.webZoom
                        // The back stack is handled before the tab opens, and popBackStackOrFinish
                        // runs only after launchCustomTab returns.
                        activity.logMethodCall("openCustomTab", clearBackStack)
                        val builder = CustomTabsIntent.Builder()
                        val toolbarColor = FieldViewBinder.toolbarColor
                        // Toolbar color is forced to be opaque
                        if (!toolbarColor.isNullOrEmpty()) {
                            // OR with 0xff000000 sets the top alpha byte, so a parsed 0x00336699
                            // becomes 0xff336699.
                            builder.setToolbarColor(FieldViewBinder.parseColorWithAlpha(toolbarColor, false) or 0xff000000.toInt())
                        } else {
                            builder.setToolbarColor(ContextCompat.getColor(activity, 2131099675) or 0xff000000.toInt())
                        }
                        builder.setShowTitle(webTitle)
                        // Share state: 1 shows the share action, 2 hides it
                        if (webShare) {
                            builder.setShareState(CustomTabsIntent.SHARE_STATE_ON)
                        } else {
                            builder.setShareState(CustomTabsIntent.SHARE_STATE_OFF)
                        }
                        builder.setCloseButtonIcon(BitmapFactory.decodeResource(activity.resources, 2131230923))
                        // NONE adds no animations and leaves the builder's defaults in place.
                        when (animationType) {
                            AnimationType.LEFT_TO_RIGHT -> {
                                builder.setStartAnimations(activity, 2130772035, 2130772038)
                                builder.setExitAnimations(activity, 0, 2130772038)
                            }
                            AnimationType.TOP_TO_BOTTOM -> {
                                builder.setStartAnimations(activity, 2130772036, 2130772015)
                                builder.setExitAnimations(activity, 0, 2130772037)
                            }
                            AnimationType.NONE -> {
                            }
                        }
                        val customTabsIntent = builder.build()
                        // The callback gets only the title, action bar and zoom flags, because
                        // share and animations were already applied to the intent.
                        CustomTabsHelper.launchCustomTab(activity, customTabsIntent, Uri.parse(url),
                                CustomTabCallback(webTitle, webActionBar, webZoom))
                        activity.popBackStackOrFinish(putOnBackStack)
                    } else {
                        // Links containing neither substring, such as a relative path, go to
                        // openUrl with the same arguments as the "chargev" case.
                        activity.openUrl(url, AnimationType.getType(activity.descriptionLinkDeeplinkAnimation),
                                activity.putOnBackStack, activity.clearBackStack, null)
                    }
                }
            }
        }
    }

    companion object {
        /**
         * onClick matches only these two codes, and every other value falls through to the link
         * branch.
         */
        const val SHOW_QR_CLICK_LISTENER = 0
        const val DISMISS_CLICK_LISTENER = 1
    }
}
