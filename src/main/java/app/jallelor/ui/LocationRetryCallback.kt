/*
 * Turns one round of fused location updates into a single outcome for a LocationCallback: the last
 * location received, a new fetch through ScreenUtils.fetchLastLocation with one fewer retry, or an
 * error message once retries run out. Both overrides unregister this callback from the client
 * before acting on a result or an unavailable report.
 */
package app.jallelor.ui

import android.content.Context
import app.base.LocationCallback
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationAvailability
import com.google.android.gms.location.LocationResult

class LocationRetryCallback(
    private val retriesLeft: Int,
    private val locationClient: FusedLocationProviderClient,
    private val context: Context,
    private val locationListener: LocationCallback,
) : com.google.android.gms.location.LocationCallback() {

    override fun onLocationResult(locationResult: LocationResult) {
        // Unregistering first means this instance acts on only the first batch it receives.
        locationClient.removeLocationUpdates(this)

        // An empty locations list gives null, which is treated the same as a missing fix.
        val lastLocation = locationResult?.locations?.lastOrNull()
        // Starting with retriesLeft 2, two empty results lead to fetches with 1 and then 0, and a
        // third empty result reports the error.
        if (lastLocation != null) {
            locationListener.onLocationReceived(lastLocation)
        } else if (retriesLeft > 0) {
            // Retry location fetch
            ScreenUtils.fetchLastLocation(
                context,
                locationListener,
                retriesLeft - 1,
            )
        } else {
            locationListener.onLocationError(
                message = "Unable to retrieve location after retries. Please try again."
            )
        }
    }

    override fun onLocationAvailability(locationAvailability: LocationAvailability) {
        // An available report does nothing and keeps waiting for onLocationResult; only an
        // unavailable one retries or fails.
        if (!locationAvailability.isLocationAvailable) {
            locationClient.removeLocationUpdates(this)
            if (retriesLeft > 0) {
                // Retry location fetch
                ScreenUtils.fetchLastLocation(
                    context,
                    locationListener,
                    retriesLeft - 1,
                )
            } else {
                locationListener.onLocationError(
                    message = "Location services are unavailable. Please check your settings."
                )
            }
        }
    }
}
