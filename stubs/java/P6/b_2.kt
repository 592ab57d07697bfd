// zxing's BitMatrix under the R8 names the merged detector reads: b(x, y) a module, c the width, v the height.
package P6

import com.google.zxing.common.BitMatrix

class b_2(val matrix: BitMatrix) {
    val c: Int get() = matrix.width
    val v: Int get() = matrix.height

    fun b(x: Int, y: Int): Boolean = matrix.get(x, y)
}
