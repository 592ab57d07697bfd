// Play services' Api under its R8 name, and a stand-in for Api.Client's disconnect under its R8 name.
package Z3

typealias e = com.google.android.gms.common.api.Api<*>

interface c_2 {
    fun n()
}
