// Stand-in for Google Maps' GoogleMap.OnInfoWindowClickListener (the maps stand-in lacks it): told when a marker's info window is clicked.
package app.maps.listener

import com.google.android.gms.maps.model.Marker

interface InfoWindowClickListener {
    fun onInfoWindowClick(marker: Marker)
}
