// Stand-in for Google Maps' listener interfaces under R8 names: camera idle, camera move, info windows and marker clicks.
package H4

import android.view.View
import J4.g_2

interface a_2 {
    fun e()
}

interface b_2 {
    fun t()
}

interface e {
    fun B(marker: g_2): View
    fun w(marker: g_2): View
    fun H(marker: g_2): Boolean
}
