package app.jallelor.ui

import G4.b_2
import G4.c_2
import android.content.Context
import app.base.LocationCallback
import com.google.android.gms.location.LocationAvailability
import com.google.android.gms.location.LocationResult

/**
 * Each retry passes retriesLeft - 1. With the starting value n, there are at most n retries before
 * the error is reported.
 */
class LocationRetryCallback(
    private val retriesLeft: Int,
    private val locationClient: b_2,
    private val context: Context,
    private val locationListener: LocationCallback,
) : c_2() {

    override fun onLocationResult(locationResult: LocationResult?) {
        locationClient.d(this)

        // Uses the newest location in the batch. A null or empty result counts as a failed
        // attempt.
        val lastLocation = locationResult?.locations?.lastOrNull()
        if (lastLocation != null) {
            locationListener.onLocationReceived(lastLocation)
        } else if (retriesLeft > 0) {
            // Retry location fetch
            ScreenUtils.fetchLastLocation(
                context = context,
                locationListener = locationListener,
                retriesLeft = retriesLeft - 1,
            )
        } else {
            locationListener.onLocationError(
                message = "Unable to retrieve location after retries. Please try again."
            )
        }
    }

    override fun onLocationAvailability(locationAvailability: LocationAvailability) {
        locationClient.d(this)

        // When location is available, nothing happens here and the result is left to
        // onLocationResult.
        if (!locationAvailability.isLocationAvailable) {
            if (retriesLeft > 0) {
                // Retry location fetch
                ScreenUtils.fetchLastLocation(
                    context = context,
                    locationListener = locationListener,
                    retriesLeft = retriesLeft - 1,
                )
            } else {
                locationListener.onLocationError(
                    message = "Location services are unavailable. Please check your settings."
                )
            }
        }
    }
}
