// Stand-in for R8-renamed pieces a provider assembles: a part kind and the assembled whole.
package V1

import Y1.b_2
import c2.u_2

class k_2

class o_2(val a: b_2, val b: b_2, val c: b_2, val d: b_2, val e: k_2, val f: k_2, val g: u_2)
