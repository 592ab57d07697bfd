package app.jallelor.ui

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.os.Looper
import app.base.LocationCallback
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.tasks.OnSuccessListener

/**
 * The answer to a current-location request: a fix goes to [callback]; none (no recent fix known)
 * starts one live update that LocationRetryCallback checks, with [retriesLeft] retries after it.
 */
class LocationRequestTask(
    private val retriesLeft: Int,
    private val locationClient: FusedLocationProviderClient,
    private val context: Context,
    private val callback: LocationCallback
) : OnSuccessListener<Location?> {

    @SuppressLint("MissingPermission")
    override fun onSuccess(location: Location?) {
        if (location != null) {
            callback.onLocationReceived(location)
            return
        }
        val request = LocationRequest.create()
            .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
            .setInterval(1000)
            .setNumUpdates(1)
        locationClient.requestLocationUpdates(
            request,
            LocationRetryCallback(retriesLeft, locationClient, context, callback),
            Looper.getMainLooper()
        )
    }
}
