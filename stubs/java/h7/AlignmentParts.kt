// Stand-in for zxing's QR detector internals under R8 names (their constructors and search steps are package-private in zxing):
// finder and alignment patterns, and the alignment-pattern search over one region.
package h7

import P6.b_2 as Image
import kotlin.math.abs

/** A finder pattern's center. */
open class c_2(val a: Float, val b: Float)

/** An alignment pattern's center and module size. */
class a_2(x: Float, y: Float, val size: Float) : c_2(x, y) {
    fun aboutEquals(moduleSize: Float, i: Float, j: Float): Boolean =
        abs(i - b) <= moduleSize && abs(j - a) <= moduleSize &&
            abs(moduleSize - size).let { it <= 1.0f || it <= size }

    fun combineEstimate(i: Float, j: Float, newModuleSize: Float) =
        a_2((a + j) / 2.0f, (b + i) / 2.0f, (size + newModuleSize) / 2.0f)
}

/** Searches [a] between columns [c]..[c]+[e] and rows [d]..[d]+[f]; [b] keeps the candidates seen. */
class b_2(val a: Image, val c: Int, val d: Int, val e: Int, val f: Int, private val moduleSize: Float) {
    val b: MutableList<a_2> = ArrayList()

    /** Whether the three runs are each about one module wide. */
    fun a(stateCount: IntArray): Boolean {
        val maxVariance = moduleSize / 2.0f
        return (0 until 3).all { abs(moduleSize - stateCount[it]) < maxVariance }
    }

    /** Confirms a candidate ending at column [j] of row [i], or records it and returns null. */
    fun b(stateCount: IntArray, i: Int, j: Int): a_2? {
        val total = stateCount[0] + stateCount[1] + stateCount[2]
        val centerJ = (j - stateCount[2]) - stateCount[1] / 2.0f
        val centerI = crossCheckVertical(i, centerJ.toInt(), 2 * stateCount[1], total)
        if (centerI.isNaN()) return null
        val estimatedModuleSize = total / 3.0f
        for (center in b) {
            if (center.aboutEquals(estimatedModuleSize, centerI, centerJ)) {
                return center.combineEstimate(centerI, centerJ, estimatedModuleSize)
            }
        }
        b.add(a_2(centerJ, centerI, estimatedModuleSize))
        return null
    }

    private fun crossCheckVertical(startI: Int, centerJ: Int, maxCount: Int, originalTotal: Int): Float {
        val maxI = a.v
        val count = IntArray(3)
        var i = startI
        while (i >= 0 && a.b(centerJ, i) && count[1] <= maxCount) { count[1]++; i-- }
        if (i < 0 || count[1] > maxCount) return Float.NaN
        while (i >= 0 && !a.b(centerJ, i) && count[0] <= maxCount) { count[0]++; i-- }
        if (count[0] > maxCount) return Float.NaN
        i = startI + 1
        while (i < maxI && a.b(centerJ, i) && count[1] <= maxCount) { count[1]++; i++ }
        if (i == maxI || count[1] > maxCount) return Float.NaN
        while (i < maxI && !a.b(centerJ, i) && count[2] <= maxCount) { count[2]++; i++ }
        if (count[2] > maxCount) return Float.NaN
        val total = count[0] + count[1] + count[2]
        if (5 * abs(total - originalTotal) >= 2 * originalTotal) return Float.NaN
        return if (a(count)) (i - count[2]) - count[1] / 2.0f else Float.NaN
    }
}
