/*
 * Routes WebView navigation for either a fragment or an activity, chosen by file. http and https
 * loads stay in the WebView, while other schemes are passed to other apps through intents. For the
 * fragment it also runs the fragment's launch script and hides its progress bar once a page
 * finishes.
 */
package app.chart

import android.content.Intent
import android.net.Uri
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.garnelor.jallelor.view.customtabsclient.WebviewActivity

class WebViewHandler(
    private val type: Any,
    private val file: Int // 0 -> webviewFragment, 1 -> webviewActivity
) : WebViewClient(){
    override fun onPageFinished(view: WebView, url: String) {
        when(file){
            0 -> {
                val fragment = (type as WebViewFragment)
                // A non-empty script clears cache and history before it runs; an empty one leaves
                // the page as loaded.
                if(fragment.launchScript.isNotEmpty()) {
                    fragment.webView.clearCache(true)
                    fragment.webView.clearHistory()
                    view.evaluateJavascript(fragment.launchScript, null)
                }
                super.onPageFinished(view, url)
                fragment.progressBar.visibility = View.GONE
            }
            else -> super.onPageFinished(view, url)
        }
    }

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        val url = request?.url.toString()
        val isCustomScheme = !(url.contains("http://") || url.contains("https://"))
        when(file) {
            0 -> {
                if (isCustomScheme) {
                    val fragment = type as WebViewFragment
                    try {
                        if (url.contains("intent://")) {
                            val intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                            intent.addCategory(Intent.CATEGORY_BROWSABLE)
                            intent.component = null
                            intent.selector = null
                            fragment.startActivity(intent)
                        }else {
                            val m = Intent(Intent.ACTION_VIEW)
                            m.data = Uri.parse(url)
                            fragment.startActivity(m)
                        }
                    } catch (e: java.lang.Exception) {
                        e.toString()
                    }
                }
            }
            else -> {
                if (isCustomScheme) {
                    try {
                        if (url.contains("intent://")) {
                            val intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                            intent.addCategory(Intent.CATEGORY_BROWSABLE)
                            intent.component = null
                            intent.selector = null
                            (type as WebviewActivity).startActivity(intent)
                        }else {
                            val m = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                            view?.context?.startActivity(m)
                        }
                    } catch (e: java.lang.Exception) {
                        e.toString()
                    }
                }
            }
        }
        // Returning true for custom schemes stops the WebView from loading them itself, even when
        // launching the intent threw and the exception was caught.
        return isCustomScheme
    }
}
