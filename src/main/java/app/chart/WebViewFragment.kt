/*
 * Shows one web page in a WebView, configured by fragment arguments that set the title, toolbar
 * colours, zoom, cache clearing and a JavaScript bridge name. onCreate copies the arguments into
 * fields, and onViewCreated reads them to style the toolbar, configure the WebView, load url and
 * attach the bridge and client handlers. Back navigation steps through web history first and then
 * asks the host activity to reload its screen. File chooser and geolocation results come back
 * through request codes 10006 and 10007 and are passed to stored callbacks. The host context must
 * implement ActivityListener, and the code also casts it to JalleLorActivity and
 * AppCompatActivity.
 */
package app.chart

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.GeolocationPermissions
import android.webkit.ValueCallback
import android.webkit.WebView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.ContentLoadingProgressBar

import app.base.LocationSnackbarFragment
import app.base.OptionsHost
import app.functional.input.ClickDispatcher
import app.jallelor.ui.FieldViewBinder
import app.jallelor.ui.JalleLorUtils
import com.garnelor.jallelor.JalleLorActivity
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import com.garnelor.jallelor.R
import label.CallbackAdapter
import java.net.URI

class WebViewFragment : LocationSnackbarFragment(), OptionsHost {

    /**
     * onCreate assigns this only when arguments are present; otherwise reading it in onViewCreated
     * throws UninitializedPropertyAccessException.
     */
    lateinit var url: String
    lateinit var scriptName: String
    var formForSubmit: String? = null
    var clearBackStack: Boolean = false
    var showTitle: Boolean = true
    var showActionBar: Boolean = true
    var zoomEnabled: Boolean = true
    var launchScript: String = ""
    var pageTitle: String = ""
    var pageTitleColor: String = "#ffffff"
    var pageTitleSize: Double = 14.0
    var clearCache: Boolean = false
    lateinit var listener: ActivityListener
    lateinit var webView: WebView
    lateinit var progressBar: ContentLoadingProgressBar
    /**
     * onActivityResult delivers at most one result to this callback, then nulls it so a later
     * result cannot reach it again.
     */
    var fileChooserCallback: ValueCallback<Array<Uri>>? = null
    val fileChooserRequestCode = 10006
    /**
     * geoOrigin and geoCallback are answered together in onRequestPermissionsResult when the
     * request code equals geoRequestCode.
     */
    @JvmField var geoOrigin: String? = null
    @JvmField var geoCallback: GeolocationPermissions.Callback? = null
    @JvmField val geoRequestCode = 10007
    lateinit var rootLayout: ConstraintLayout
    lateinit var toolbar: Toolbar

    override fun handleBack() {
        // The host is asked to reload, with formForSubmit and clearBackStack, only when the
        // WebView has no earlier page.
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            (listener as JalleLorActivity).reloadScreen(formForSubmit, clearBackStack)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == fileChooserRequestCode) {
            // A chooser result that arrives with no pending callback is dropped.
            val callback = fileChooserCallback ?: return
            // parseResult may return null, for example when the pick is cancelled, and the null is
            // still passed on so the page's request is answered.
            val uris = android.webkit.WebChromeClient.FileChooserParams.parseResult(resultCode, data)
            callback.onReceiveValue(uris)
            fileChooserCallback = null
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // A context that is not an ActivityListener fails at attach time rather than at a
            // later use of listener.
            listener = context as ActivityListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement ${WebViewFragment::class.java.name}.Listener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // Each default given here matches the field's own initial value.
        arguments?.let { args ->
            url = args.getString("key_url", "")
            scriptName = args.getString("key_script_name", "")
            formForSubmit = args.getString("key_form_for_submit")
            args.getString("key_reply_text_for_chat")
            showTitle = args.getBoolean("key_web_title", true)
            showActionBar = args.getBoolean("key_web_actionbar", true)
            zoomEnabled = args.getBoolean("key_web_zoom", true)
            clearBackStack = args.getBoolean("key_clear_backs_tack", false)
            launchScript = args.getString("key_launch_script", "")
            pageTitle = args.getString("key_page_title", "")
            pageTitleColor = args.getString("key_page_title_color", "#ffffff")
            // A size of zero or below is replaced by 14 when the title is styled in onViewCreated.
            pageTitleSize = args.getDouble("key_page_title_size", 14.0)
            clearCache = args.getBoolean("key_page_clear_cache", false)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.local, menu)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_no_location, container, false)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.localSearch) {
            // Unlike handleBack, the search item reloads without a form to submit.
            listener.let { (it as JalleLorActivity).reloadScreen(null, clearBackStack) }
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == geoRequestCode) {
            // An empty grantResults counts as a denial; a denial passes retain=false, so the
            // origin is asked again next time, and a grant is retained.
            if (grantResults.isEmpty() || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                geoCallback?.invoke(geoOrigin, false, false)
            } else {
                geoCallback?.invoke(geoOrigin, true, true)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        toolbar = view.findViewById(R.id.toolbar)
        webView = view.findViewById(R.id.web_view)
        progressBar = view.findViewById(R.id.progress_bar)
        rootLayout = view.findViewById(R.id.rootLayout)

        (activity as AppCompatActivity).setSupportActionBar(toolbar)
        (activity as AppCompatActivity).supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        (activity as AppCompatActivity).supportActionBar!!.setDisplayShowHomeEnabled(false)

        // A non-empty pendingShareText is parsed as the toolbar colour; otherwise colorPrimary is
        // used.
        val pendingTitle = JalleLorUtils.pendingShareText
        if (!pendingTitle.isNullOrEmpty()) {
            toolbar.background = ColorDrawable(FieldViewBinder.parseColorWithAlpha(pendingTitle, false))
        } else {
            val defaultBg = ContextCompat.getColor(requireContext(), R.color.colorPrimary)
            toolbar.background = ColorDrawable(defaultBg)
        }

        // The insets listener is installed only on API 35 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            ViewCompat.setOnApplyWindowInsetsListener(toolbar, CallbackAdapter(this, 16))
        }

        // The spinner drawable is tinted by multiplying it with the colour parsed from
        // tintColorHex6.
        progressBar.indeterminateDrawable.setColorFilter(
            FieldViewBinder.parseColorSafe(JalleLorUtils.tintColorHex6),
            android.graphics.PorterDuff.Mode.MULTIPLY
        )

        (activity as AppCompatActivity).supportActionBar!!.setTitle(
            pageTitle.ifEmpty {
                val pageUrl = url
                if (showTitle) {
                    val uri = URI(pageUrl)
                    "${uri.scheme}://${uri.host}"
                } else {
                    ""
                }
            }
        )

        (toolbar.getChildAt(0) as? TextView)?.let { textView ->
            textView.textSize = if (pageTitleSize > 0) pageTitleSize.toFloat() else 14f
            // Styling applies only if the toolbar's first child is a TextView. An empty colour
            // falls back to opaque white.
            textView.setTextColor(
                if (pageTitleColor.isNotEmpty()) FieldViewBinder.parseColorWithAlpha(pageTitleColor, true)
                else FieldViewBinder.parseColorWithAlpha("#ffffff", true)
            )
        }

        // The support action bar is this fragment's toolbar, so hiding it hides the title and the
        // navigation button.
        if (showActionBar) {
            (activity as AppCompatActivity).supportActionBar!!.show()
        } else {
            (activity as AppCompatActivity).supportActionBar!!.hide()
        }

        toolbar.setNavigationOnClickListener(ClickDispatcher(this, 3))

        // These settings are applied before loadUrl, so the first load already uses them.
        webView.settings.apply {
            @Suppress("SetJavaScriptEnabled")
            javaScriptEnabled = true
            javaScriptCanOpenWindowsAutomatically = true
            domStorageEnabled = true
            setSupportZoom(zoomEnabled)
            builtInZoomControls = zoomEnabled
            // Pinch zoom follows zoomEnabled, but the on-screen zoom buttons stay hidden.
            displayZoomControls = false
            allowFileAccess = true
            setGeolocationEnabled(true)
            // Cached copies are served even when stale, and the network is used only when nothing
            // is cached.
            cacheMode = android.webkit.WebSettings.LOAD_CACHE_ELSE_NETWORK
            databaseEnabled = true
            webView.setInitialScale(100)
            useWideViewPort = true
            loadWithOverviewMode = true
        }
        webView.loadUrl(url)

        requireContext()
        // Page JavaScript reaches the bridge as a global object named by scriptName, and the
        // bridge holds this fragment.
        webView.addJavascriptInterface(WebBridge().apply { fragment = this@WebViewFragment }, scriptName)

        // When clearCache is set, the disk cache and the back history are wiped, so handleBack
        // then goes straight to the host reload.
        if (clearCache) {
            webView.clearCache(true)
            webView.clearHistory()
        }

        // The page, download and chrome handlers each receive this fragment.
        webView.webViewClient = WebViewHandler(this, 0)
        webView.setDownloadListener(DownloadHandler(this))
        webView.webChromeClient = WebChromeHandler(this)
    }
}
