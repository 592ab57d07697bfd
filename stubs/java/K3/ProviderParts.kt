// Stand-in for Dagger's DoubleCheck and InstanceFactory under R8 names.
package K3

/** A provider that builds its value once; wrapping twice returns the same wrapper. */
class a_2 private constructor(val delegate: Any?) {
    companion object {
        fun a(delegate: Any?): a_2 = delegate as? a_2 ?: a_2(delegate)
    }
}

/** A provider of a fixed instance, of the given kind. */
class c_2(val instance: Any?, val kind: Int)
