// Play services' ConnectionResult under its R8 name.
package Y3

typealias b_2 = com.google.android.gms.common.ConnectionResult
