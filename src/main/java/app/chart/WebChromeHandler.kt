/*
 * Answers WebView requests that need the hosting fragment: page geolocation prompts are tied to
 * the location permission, and file inputs open the system chooser with the callback stored on the
 * fragment.
 */
package app.chart

import android.Manifest
import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.pm.PackageManager
import android.net.Uri
import android.webkit.GeolocationPermissions
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import app.screen.rows.ImagePickerClickListener

class WebChromeHandler(private val fragment: WebViewFragment): WebChromeClient(){
    override fun onGeolocationPermissionsShowPrompt(
        origin: String?,
        callback: GeolocationPermissions.Callback?
    ) {
        val permission = androidx.core.content.ContextCompat.checkSelfPermission(fragment.requireContext(), Manifest.permission.ACCESS_FINE_LOCATION)
        if (permission == PackageManager.PERMISSION_GRANTED) {

            // When permission is granted, allow the origin and retain the decision beyond this
            // page.
            callback!!.invoke(origin, true, true)
        } else {

            if(fragment.shouldShowRequestPermissionRationale(
                    Manifest.permission.ACCESS_FINE_LOCATION
                )
            ){
                val builder = AlertDialog.Builder(fragment.requireContext())
                builder.setMessage("Please turn ON the GPS to get your current location")
                    .setNeutralButton(
                        android.R.string.ok,
                        ImagePickerClickListener(fragment, callback, origin, 2)
                    )
                    .show()
            }else{

                // Callback and origin are kept on the fragment so that the answer to the request
                // made with geoRequestCode can be passed back to the page.
                fragment.geoCallback = callback
                fragment.geoOrigin = origin
                fragment.requestPermissions(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                    fragment.geoRequestCode
                )
            }
        }
    }

    override fun onShowFileChooser(webview: WebView?, filePathCallback: ValueCallback<Array<Uri>>, fileChooserParams: WebChromeClient.FileChooserParams): Boolean {
        // WebView expects each chooser callback to be answered exactly once. An earlier pending
        // one is therefore answered with null (cancelled) before the new one replaces it.
        if (fragment.fileChooserCallback != null) {
            fragment.fileChooserCallback?.onReceiveValue(null)
            fragment.fileChooserCallback = null
        }
        fragment.fileChooserCallback = filePathCallback
        val intent = fileChooserParams.createIntent()
        return try {
            fragment.startActivityForResult(intent, fragment.fileChooserRequestCode)
            true
        } catch (e: ActivityNotFoundException) {
            fragment.fileChooserCallback = null
            false
        }
    }
}
