/*
 * Hosts one screen per activity. loadData shows a web page fragment when the intent carries a url,
 * reading its settings from extras and from the customParams map. Otherwise it builds a screen
 * fragment with the application's key and user id. The activity registers itself with the
 * application while alive, and on destroy clears that only if it is still the registered instance.
 * It also forwards pushed actions to the shown screen and reports each feature as one of four
 * enabled/allowed levels, or NOT_SUPPORTED.
 */
package com.garnelor.chargeev.jallelor

import android.Manifest
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import android.nfc.NfcAdapter
import android.os.Build
import android.os.Bundle
import androidx.core.content.ContextCompat
import app.chart.WebViewFragment
import app.jallelor.ui.JalleLorBaseFragment
import app.tasks.FragmentFactory
import com.garnelor.chargeev.MainApplication
import com.garnelor.chargeev.R
import com.garnelor.jallelor.JalleLorActivity
import com.garnelor.jallelor.model.Action
import com.garnelor.jallelor.model.Permission

/** The activity every screen deeplink opens: it hosts one screen fragment, or a web page. */
class MyJalleLorActivity : JalleLorActivity() {

    override fun setupViews() {
        setContentView(R.layout.activity_jallelor)
    }

    override fun loadData() {
        (application as? MainApplication)?.jalleLor = this
        // A url extra takes priority; without it the screen, paging and params this activity
        // already holds are used.
        val url = intent?.getStringExtra("url")
        if (url != null) {
            val extras = intent.extras
            val fragment = WebViewFragment()
            fragment.arguments = Bundle().apply {
                putString("key_url", url)
                // Extras are read with get and toString, so a string or a boolean extra both work;
                // a missing script name becomes empty text.
                putString("key_script_name", extras?.get("scriptnameandroid")?.toString() ?: "")
                // toBoolean is true only for "true" (any case), so an extra such as "yes" turns
                // the title off, while a missing extra keeps it on.
                putBoolean("key_web_title", extras?.get("webtitle")?.toString()?.toBoolean() ?: true)
                putBoolean("key_web_actionbar", extras?.get("webactionbar")?.toString()?.toBoolean() ?: true)
                putString("key_reply_text_for_chat", extras?.get("replytext")?.toString())
                // The link to open when the page's bridge returns (ReturnFromWeb.form) and the page's settings ride in the link's other params.
                val params = extras?.get("customParams") as? Map<*, *>
                // Only these keys come from the customParams map; the script name, web title,
                // action bar and reply text above come from plain extras.
                putString("key_form_for_submit", params?.get("form")?.toString())
                putString("key_launch_script", params?.get("launchscriptandroid")?.toString() ?: "")
                putString("key_page_title", params?.get("pagetitle")?.toString() ?: "")
                putString("key_page_title_color", params?.get("pagetitlecolor")?.toString() ?: "#ffffff")
                // A size that doesn't parse as a number falls back to 14.0; e.g. "large" gives
                // 14.0 and "18" gives 18.0.
                putDouble("key_page_title_size", params?.get("pagetitlesize")?.toString()?.toDoubleOrNull() ?: 14.0)
                putBoolean("key_web_zoom", params?.get("webzoom")?.toString()?.toBoolean() ?: true)
                putBoolean("key_page_clear_cache", params?.get("webclearcache")?.toString()?.toBoolean() ?: false)
                // A missing or non-"true" value leaves the back stack, cache and zoom at their
                // defaults shown here.
                putBoolean("key_clear_backs_tack", params?.get("clearbackstack")?.toString()?.toBoolean() ?: false)
            }
            replaceFragment(fragment, 0, 0, 0, 0, true)
        } else {
            val fragment = FragmentFactory.create(screen, pageSize, pageNum, customParams)
            // The flag joins the same bundle FragmentFactory filled, after it was built.
            fragment.arguments?.putBoolean("paginateLoadFooter", paginateLoadFooter)
            val app = application as MainApplication
            // The key and user id are copied from the application at creation, so later changes
            // there don't reach this fragment.
            fragment.xApiKey = app.xApiKey
            fragment.userId = app.userId
            replaceFragment(fragment, 0, 0, 0, 0, true)
        }
    }

    override fun onDestroy() {
        val app = application as? MainApplication
        // Identity check: a newer activity may already have registered itself, and this one's
        // destruction must not clear it.
        if (app?.jalleLor === this) app.jalleLor = null
        super.onDestroy()
    }

    /** Runs an action (e.g. from a push message) on the shown screen when its name matches. */
    fun dispatchAction(screenName: String, action: Action) {
        // Only a JalleLorBaseFragment can run actions; any other current fragment, such as the web
        // page, drops the action.
        val fragment = getCurrentFragment() as? JalleLorBaseFragment ?: return
        // An empty screen name targets whatever screen is shown; otherwise the names must match
        // exactly.
        if (screenName.isEmpty() || screenName == fragment.screen) {
            fragment.performAction("", action)
        }
    }

    /** Whether the device has the feature on, and whether the app may use it. */
    fun getPermissionLevel(type: Permission.PermissionType): Permission.PermissionLevel {
        return when (type) {
            Permission.PermissionType.LOCATION -> {
                // Location counts as on when either the GPS or the network provider is on, and as
                // allowed when fine or coarse access is granted.
                val manager = getSystemService(Context.LOCATION_SERVICE) as LocationManager?
                val enabled = manager != null && (manager.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
                        manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER))
                level(enabled, granted(Manifest.permission.ACCESS_FINE_LOCATION) || granted(Manifest.permission.ACCESS_COARSE_LOCATION))
            }
            Permission.PermissionType.NFC -> {
                // No default adapter means no NFC on the device; NFC needs no runtime grant here,
                // so it is always reported as allowed.
                val adapter = NfcAdapter.getDefaultAdapter(this) ?: return Permission.PermissionLevel.NOT_SUPPORTED
                level(adapter.isEnabled, true)
            }
            Permission.PermissionType.BLUETOOTH -> {
                val adapter = (getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager?)?.adapter
                    ?: return Permission.PermissionLevel.NOT_SUPPORTED
                // From Android 12 (S), Bluetooth access is guarded by BLUETOOTH_CONNECT; older
                // versions use BLUETOOTH.
                val permission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) Manifest.permission.BLUETOOTH_CONNECT
                else Manifest.permission.BLUETOOTH
                level(adapter.isEnabled, granted(permission))
            }
            Permission.PermissionType.CAMERA -> {
                // A device with a camera always counts as enabled; only the grant varies.
                if (!packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) return Permission.PermissionLevel.NOT_SUPPORTED
                level(true, granted(Manifest.permission.CAMERA))
            }
            Permission.PermissionType.READ_FILE_ACCESS -> {
                // From Android 13, image reads need READ_MEDIA_IMAGES instead of
                // READ_EXTERNAL_STORAGE.
                val permission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) Manifest.permission.READ_MEDIA_IMAGES
                else Manifest.permission.READ_EXTERNAL_STORAGE
                level(true, granted(permission))
            }
        }
    }

    private fun granted(permission: String) =
        ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED

    /**
     * Checked in order: enabled=false with allowed=true gives DISABLED_ALLOW, and both false give
     * DISABLED_DENY.
     */
    private fun level(enabled: Boolean, allowed: Boolean): Permission.PermissionLevel = when {
        enabled && allowed -> Permission.PermissionLevel.ENABLED_ALLOW
        enabled -> Permission.PermissionLevel.ENABLED_DENY
        allowed -> Permission.PermissionLevel.DISABLED_ALLOW
        else -> Permission.PermissionLevel.DISABLED_DENY
    }
}
