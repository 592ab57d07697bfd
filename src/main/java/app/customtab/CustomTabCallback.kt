package app.customtab

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.garnelor.jallelor.view.customtabsclient.WebviewActivity

/** Opens the url in the app's own WebviewActivity when no browser can show a custom tab. */
class CustomTabCallback(val webTitle: Boolean, val webActionBar: Boolean, val webZoom: Boolean) {
    fun openFallback(activity: Activity, uri: Uri?) {
        val intent = Intent(activity, WebviewActivity::class.java)
        intent.putExtra(WebviewActivity.EXTRA_URL, uri?.toString())
        intent.putExtra(WebviewActivity.EXTRA_TITLE, webTitle)
        intent.putExtra(WebviewActivity.EXTRA_ACTION_BAR, webActionBar)
        intent.putExtra(WebviewActivity.EXTRA_ZOOM, webZoom)
        activity.startActivity(intent)
    }
}
