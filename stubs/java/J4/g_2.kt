// The maps Marker under its R8 name.
package J4

typealias g_2 = com.google.android.gms.maps.model.Marker
