// Stand-in for an R8-merged runnable (kind 13: hand a surface request to a provider again, on the executor it was posted to).
package C

import x.k0_2
import z.l0_2

class j_2(val kind: Int, val target: Any, val argument: Any?) : Runnable {
    override fun run() {
        (target as l0_2).W(argument as k0_2)
    }
}
