/*
 * Builds a WebView as the whole content view and configures it from intent extras: url, title,
 * action bar and zoom. Back presses walk the page history before closing the activity.
 */
package com.garnelor.jallelor.view.customtabsclient

import android.os.Bundle
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import app.chart.WebViewHandler

/** Shows a url in a WebView of its own, for devices without a custom-tabs browser. */
class WebviewActivity : AppCompatActivity() {
    lateinit var webView: WebView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        webView = WebView(this)
        setContentView(webView)
        val url = intent.getStringExtra(EXTRA_URL) ?: ""
        // The title and action bar are shown by default; the title is the url itself.
        if (intent.getBooleanExtra(EXTRA_TITLE, true)) title = url
        if (!intent.getBooleanExtra(EXTRA_ACTION_BAR, true)) supportActionBar?.hide()
        // One flag turns on both pinch and built-in zoom. The on-screen zoom buttons stay hidden
        // either way.
        val zoom = intent.getBooleanExtra(EXTRA_ZOOM, true)
        webView.settings.apply {
            @Suppress("SetJavaScriptEnabled")
            javaScriptEnabled = true
            domStorageEnabled = true
            setSupportZoom(zoom)
            builtInZoomControls = zoom
            displayZoomControls = false
        }
        webView.webViewClient = WebViewHandler(this, 1)
        webView.loadUrl(url)
    }

    override fun onBackPressed() {
        // Back first steps through the WebView history, and leaves the activity only when there is
        // none left.
        if (webView.canGoBack()) webView.goBack() else super.onBackPressed()
    }

    companion object {
        const val EXTRA_URL = "url"
        const val EXTRA_TITLE = "webTitle"
        const val EXTRA_ACTION_BAR = "webActionBar"
        const val EXTRA_ZOOM = "webZoom"
    }
}
