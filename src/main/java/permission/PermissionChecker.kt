package permission

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Build
import androidx.core.content.ContextCompat
import com.garnelor.jallelor.model.Permission

/** Reads the location permission level: whether location is on, and how far the app may use it. */
object PermissionChecker {
    @JvmStatic
    fun checkPermissionLevel(context: Context?): Permission.PermissionLevel {
        if (context == null) return Permission.PermissionLevel.NOT_SUPPORTED
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager?
            ?: return Permission.PermissionLevel.NOT_SUPPORTED
        val enabled = manager.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
                manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
        val granted = isGranted(context, Manifest.permission.ACCESS_FINE_LOCATION) ||
                isGranted(context, Manifest.permission.ACCESS_COARSE_LOCATION)
        val always = granted && (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q ||
                isGranted(context, Manifest.permission.ACCESS_BACKGROUND_LOCATION))
        return when {
            enabled && always -> Permission.PermissionLevel.ENABLED_ALLOW
            enabled && granted -> Permission.PermissionLevel.ENABLED_WHILE_USING_APP
            enabled -> Permission.PermissionLevel.ENABLED_DENY
            always -> Permission.PermissionLevel.DISABLED_ALLOW
            granted -> Permission.PermissionLevel.DISABLED_WHILE_USING_APP
            else -> Permission.PermissionLevel.DISABLED_DENY
        }
    }

    private fun isGranted(context: Context, permission: String) =
        ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
}
