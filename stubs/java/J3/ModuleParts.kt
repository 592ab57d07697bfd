// Stand-in for datatransport's generated backend-registry factories (R8 names).
package J3

/** A piece of a module, picked by kind. */
class e(val module: Any?, val kind: Int)

/** The backend registry built from a context module and its creation context. */
class g_2(val module: Any?, val creationContext: Any?)
