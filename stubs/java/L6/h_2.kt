// Stand-in for zxing's NotFoundException under its R8 name: one shared instance, as zxing throws it.
package L6

class h_2 private constructor() : Exception() {
    companion object {
        @JvmField
        val w = h_2()
    }
}
