// Stand-in for datatransport's generated TransportRuntime component (Dagger output under R8 names): the builder's slots and its binders.
package I3

/** The component under construction: executor, context, backend registry, event store and scheduler slots. */
class c_2 {
    var c: Any? = null
    var v: Any? = null
    var w: Any? = null
    var x: Any? = null
    var y: Any? = null
}

/** The executor factory's single instance. */
class e private constructor() {
    companion object {
        @JvmField
        val a = e()
    }
}

/** A scheduling-config provider of the given kind. */
class f(val kind: Int)

/** Binds its parts into one provider of the given kind. */
class j_2(val first: Any?, val second: Any?, val third: Any?, val kind: Int)
