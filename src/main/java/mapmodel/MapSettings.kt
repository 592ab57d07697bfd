package mapmodel

import android.os.Parcel
import android.os.Parcelable
import com.garnelor.jallelor.model.Cluster
import com.google.android.gms.maps.GoogleMap

/** The map's switches from the screen's MapContent, handed to MapController in its arguments. */
class MapSettings(
    val myLocationEnabled: Boolean,
    val myLocationButtonEnabled: Boolean,
    val compassEnabled: Boolean,
    val zoomGesturesEnabled: Boolean,
    val pinchGesturesEnabled: Boolean,
    val rotateGesturesEnabled: Boolean,
    val scrollGesturesEnabled: Boolean,
    val tiltGesturesEnabled: Boolean,
    val trafficEnabled: Boolean,
    val cluster: Cluster?
) : Parcelable {
    val mapType = GoogleMap.MAP_TYPE_NORMAL

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeBooleanArray(
            booleanArrayOf(
                myLocationEnabled, myLocationButtonEnabled, compassEnabled, zoomGesturesEnabled,
                pinchGesturesEnabled, rotateGesturesEnabled, scrollGesturesEnabled, tiltGesturesEnabled,
                trafficEnabled
            )
        )
        dest.writeSerializable(cluster)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<MapSettings> {
        override fun createFromParcel(source: Parcel): MapSettings {
            val b = BooleanArray(9)
            source.readBooleanArray(b)
            return MapSettings(b[0], b[1], b[2], b[3], b[4], b[5], b[6], b[7], b[8], source.readSerializable() as Cluster?)
        }

        override fun newArray(size: Int): Array<MapSettings?> = arrayOfNulls(size)
    }
}
