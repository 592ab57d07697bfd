package app.base

import android.location.Location

/** Where ScreenUtils.fetchLastLocation delivers a fix, or why none came. */
interface LocationCallback {
    fun onLocationReceived(location: Location)
    fun onLocationError(message: String)
}
