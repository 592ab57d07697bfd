/*
 * Builds a QR scanning screen. onCreate binds views, copies intent extras into fields, and shows
 * only the footer text views whose strings are non-empty. It then sets up a CodeScanner on the
 * back camera, sending decode and error results to ScanCallback objects. Clicks on the scanner
 * view, the close icon and the link go to ScanQrClickListener instances told apart by an integer
 * argument. onResume starts the camera preview and onPause releases it, so codeScanner must be set
 * in onCreate before either runs.
 */
package com.garnelor.jallelor.qrcode

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.base.BaseActivity
import app.jallelor.ui.FieldViewBinder
import app.qrcode.click.ScanCallback
import app.qrcode.click.ScanQrClickListener
import com.garnelor.jallelor.R
import com.budiyev.android.codescanner.AutoFocusMode
import com.budiyev.android.codescanner.CodeScanner
import com.budiyev.android.codescanner.CodeScannerView
import com.budiyev.android.codescanner.ScanMode

class ScanQrCodeActivity : BaseActivity() {

    lateinit var tvTitle: TextView
    lateinit var tvDescriptionTitle: TextView
    lateinit var tvDescriptionBody: TextView
    lateinit var tvDescriptionLink: TextView
    lateinit var ivClose: ImageView
    lateinit var llFooter: LinearLayout

    /**
     * These are public vars, so objects given this activity, such as the listeners and callbacks,
     * can reach them.
     */
    var pageTitle = ""
    var descriptionTitle = ""
    var descriptionBody = ""
    var descriptionLink = ""

    /**
     * The initial boolean values equal the getBooleanExtra defaults below, so each field ends up
     * the same whether an extra is missing or the intent is null.
     */
    var descriptionLinkColor = ""
    var descriptionLinkDeeplinkUrl = ""
    var descriptionLinkDeeplinkAnimation = ""
    var putOnBackStack = true
    var clearBackStack = false
    var webTitle = true
    var webShare = true
    var webActionBar = true
    var webZoom = true

    lateinit var codeScanner: CodeScanner

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_scan_qr_code)

        ivClose = findViewById(R.id.iv_close)
        llFooter = findViewById(R.id.ll_footer)
        tvTitle = findViewById(R.id.tv_title)
        tvDescriptionTitle = findViewById(R.id.tv_description_title)
        tvDescriptionBody = findViewById(R.id.tv_description_body)
        tvDescriptionLink = findViewById(R.id.tv_description_link)

        intent?.let {
            // A missing string extra becomes an empty string, which the visibility checks below
            // treat as absent.
            pageTitle = it.getStringExtra("pageTitleValue")
                ?: ""
            descriptionTitle = it.getStringExtra("descriptionTitleValue")
                ?: ""
            descriptionBody = it.getStringExtra("descriptionBodyValue")
                ?: ""
            descriptionLink = it.getStringExtra("descriptionLinkValue")
                ?: ""

            descriptionLinkColor = it.getStringExtra("descriptionLinkColor")
                ?: ""

            descriptionLinkDeeplinkUrl = it.getStringExtra("descriptionLinkdDeeplinkActionUrl")
                ?: ""
            descriptionLinkDeeplinkAnimation = it.getStringExtra("descriptionLinkdDeeplinkActionAnimation")
                ?: ""

            putOnBackStack = it.getBooleanExtra("descriptionLinkdDeeplinkActionPutOnBackStack", true)
            clearBackStack = it.getBooleanExtra("descriptionLinkdDeeplinkActionClearBackStack", false)
            webTitle = it.getBooleanExtra("descriptionLinkdDeeplinkActionWebTitle", true)
            webShare = it.getBooleanExtra("descriptionLinkdDeeplinkActionWebShare", true)
            webActionBar = it.getBooleanExtra("descriptionLinkdDeeplinkActionWebActionBar", true)
            webZoom = it.getBooleanExtra("descriptionLinkdDeeplinkActionWebZoom", true)

            // The launch script extra is read but not used here.
            it.getStringExtra("descriptionLinkdDeeplinkActionLaunchScript")
        }

        // The footer is hidden only when all three description strings are empty. For example,
        // with only a link set, the footer stays visible and the title and body views are GONE.
        if (descriptionTitle.isEmpty() && descriptionBody.isEmpty() && descriptionLink.isEmpty()) {
            llFooter.visibility = View.GONE
        } else {
            llFooter.visibility = View.VISIBLE
        }
        tvTitle.text = pageTitle
        if (descriptionTitle.isNotEmpty()) {
            tvDescriptionTitle.visibility = View.VISIBLE
            tvDescriptionTitle.text = descriptionTitle
        } else {
            tvDescriptionTitle.visibility = View.GONE
        }
        if (descriptionBody.isNotEmpty()) {
            tvDescriptionBody.visibility = View.VISIBLE
            tvDescriptionBody.text = descriptionBody
        } else {
            tvDescriptionBody.visibility = View.GONE
        }
        if (descriptionLink.isNotEmpty()) {
            tvDescriptionLink.visibility = View.VISIBLE
            tvDescriptionLink.text = descriptionLink

            // The color is applied only when the link is shown and a color was passed. Otherwise
            // the link keeps the color from the layout.
            if (descriptionLinkColor.isNotEmpty()) {
                tvDescriptionLink.setTextColor(
                    FieldViewBinder.parseColorWithAlpha(descriptionLinkColor, true))
            }
            // The link gets a click listener only when it is visible.
            tvDescriptionLink.setOnClickListener(
                ScanQrClickListener(this, 2)
            )
        } else {
            tvDescriptionLink.visibility = View.GONE
        }

        val scannerView = findViewById<CodeScannerView>(R.id.scanner_view)
        // This assigns the lateinit codeScanner, which onResume and onPause use.
        codeScanner = CodeScanner(this, scannerView)

        codeScanner.setCamera(CodeScanner.CAMERA_BACK)
        codeScanner.setFormats(CodeScanner.ALL_FORMATS)

        codeScanner.setAutoFocusMode(AutoFocusMode.SAFE)
        // In SINGLE mode, decoding stops after one result until the preview is started again, for
        // example by the next onResume.
        codeScanner.setScanMode(ScanMode.SINGLE)

        codeScanner.setAutoFocusEnabled(true)
        codeScanner.setFlashEnabled(false)

        // Decode results and errors each get their own ScanCallback instance.
        codeScanner.decodeCallback = ScanCallback(this)
        codeScanner.errorCallback = ScanCallback(this)

        scannerView.setOnClickListener(
            ScanQrClickListener(this, 0)
        )

        ivClose.setOnClickListener(
            ScanQrClickListener(this, 1)
        )
    }

    override fun onResume() {
        super.onResume()
        // The camera preview starts every time the activity returns to the foreground, matching
        // the release in onPause.
        codeScanner.startPreview()
    }

    override fun onPause() {
        // The camera is released whenever the activity leaves the foreground, and startPreview in
        // onResume opens it again.
        codeScanner.releaseResources()
        super.onPause()
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
