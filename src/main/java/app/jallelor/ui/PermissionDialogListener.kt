/*
 * Handles a dialog button press. It asks the host fragment for the permission again, except in
 * mode 1 for a location permission, where it opens the app's system settings page through the
 * host's result launcher.
 */
package app.jallelor.ui

import android.Manifest
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.provider.Settings

public class PermissionDialogListener private constructor(
    val permission: String,
    val host: JalleLorBaseFragment,
    val mode: Int
) : DialogInterface.OnClickListener {

    /**
     * The two-argument form sets mode to 1, which sends location permissions to the settings page.
     */
    constructor(permission: String, host: JalleLorBaseFragment) : this(permission, host, 1)

    constructor(host: JalleLorBaseFragment, permission: String, mode: Int) : this(permission, host, mode)

    public override fun onClick(di: DialogInterface?, i: Int) {
        when (mode) {
            1 -> {
                // Location permissions open the app's settings screen; any other permission is requested again.
                if (permission == Manifest.permission.ACCESS_FINE_LOCATION || permission == Manifest.permission.ACCESS_COARSE_LOCATION) {
                    // When the fragment has no activity, the click does nothing.
                    host.activity?.let {
                        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                        val uri = Uri.fromParts("package", it.packageName, null)
                        intent.data = uri
                        host.permissionResultLauncher.launch(intent)
                    }
                } else {
                    host.requestPermission(permission)
                }
            }
            else -> {
                // Any mode other than 1 asks again, even for location permissions.
                host.requestPermission(permission)
            }
        }
    }
}
