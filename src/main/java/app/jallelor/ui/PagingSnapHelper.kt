package app.jallelor.ui

import android.content.Context
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.Scroller
import androidx.emoji2.text.g_2
import androidx.recyclerview.widget.B0_2
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.T_2
import androidx.recyclerview.widget.U_2
import androidx.recyclerview.widget.X_2
import androidx.recyclerview.widget.o0_2
import kotlin.math.abs

/**
 * Snaps the pages of a horizontal RecyclerView to their start edge. With [snapToStart] every fling
 * moves exactly one page; otherwise the fling distance is limited to half a page. Layout managers
 * of type B0_2 are scrolled with [CustomSmoothScroller].
 */
class PagingSnapHelper(private val snapToStart: Boolean) : U_2(0) {

    /**
     * Zero means not computed yet. It is set on the first c call and reused after that.
     */
    private var centerOffset: Int = 0
    private var orientationHelper: X_2? = null
    private var scroller: Scroller? = null
    private var context: Context? = null
    private var recyclerView: RecyclerView? = null

    /**
     * Keeps the context and list for the scroller and the target lookup in c. A null list clears
     * the scroller and context, so d then returns null.
     */
    override fun a(recyclerView: RecyclerView?) {
        if (recyclerView != null) {
            context = recyclerView.context
            this.recyclerView = recyclerView
            scroller = Scroller(context!!, DecelerateInterpolator())
        } else {
            scroller = null
            context = null
        }

        super.a(recyclerView)
    }

    /**
     * @return the distance that aligns the start of the target view with the start of the list
     */
    override fun b(
        layoutManager: o0_2,
        targetView: View
    ): IntArray {
        val orientation = getOrientationHelper(layoutManager)
        return intArrayOf(orientation.e(targetView) - orientation.k(), 0)
    }

    /**
     * Returns the [x, y] snap distance. It stays [0, 0] until getOrientationHelper has cached a
     * helper, or when no target page is found.
     */
    override fun c(velocityX: Int, velocityY: Int): IntArray {
        val result = IntArray(2)

        val orientationHelper = this.orientationHelper
            ?: return result

        // Compute the fling limit once, as half the width after the left padding
        if (centerOffset == 0) {
            // For example, g() of 1080 with left padding 40 gives 520, so a fling ends within 520
            // px either way.
            centerOffset = (orientationHelper.g() - (orientationHelper.b as o0_2).paddingLeft) / 2
        }

        if (snapToStart) {
            val recyclerView = recyclerView
            recyclerView?.layoutManager?.also { layoutManager ->
                val targetPosition = j(
                    layoutManager,
                    velocityX,
                    velocityY
                )

                // -1 means that no snap view was found
                if (targetPosition == -1) {
                    // At position 0 with a non-positive velocity, j returns -1, so the fling does
                    // not scroll.
                    return result
                }

                // A target past the last item, or one not laid out, gives null and no scroll.
                val targetView =
                    layoutManager.C(targetPosition) ?: return result

                val orientation = getOrientationHelper(layoutManager)
                result[0] = orientation.e(targetView) - orientation.k()
            }
        } else {
            // Let the scroller compute the fling end, limited to half a page either way
            scroller?.also { scrollerDelegate ->
                scrollerDelegate.fling(
                    0,
                    0,
                    velocityX,
                    velocityY,
                    -centerOffset,
                    centerOffset,
                    0,
                    0
                )

                // The fling starts at (0, 0), so the final coordinates are the distance. Y is
                // bounded to 0..0, so result[1] is always 0.
                result[0] = scrollerDelegate.finalX
                result[1] = scrollerDelegate.finalY
            }
        }

        return result
    }

    /**
     * Only B0_2 managers get CustomSmoothScroller. Other managers use the base behaviour.
     */
    override fun d(layoutManager: o0_2): T_2? {
        if (layoutManager !is B0_2) {
            return super.d(layoutManager)
        }

        val context = context ?: return null
        return CustomSmoothScroller(context, this, layoutManager)
    }

    /**
     * Picks the child whose start edge is nearest the left padding. Because the test is strict, a
     * tie keeps the earlier child.
     */
    override fun i(layoutManager: o0_2): View? {
        val orientationHelper = getOrientationHelper(layoutManager)

        val childCount = layoutManager.H()
        if (childCount == 0) {
            return null
        }

        var closestChildView: View? = null
        val viewStart = ((orientationHelper as X_2).b as o0_2).paddingLeft

        var absDistanceToStart = Int.MAX_VALUE
        for (position in 0 until childCount) {
            val child = layoutManager.G(position)

            val childStart = orientationHelper.e(child)

            val absDistance = abs(childStart - viewStart)
            if (absDistance < absDistanceToStart) {
                absDistanceToStart = absDistance
                closestChildView = child
            }
        }

        return closestChildView
    }

    override fun j(
        layoutManager: o0_2,
        velocityX: Int,
        velocityY: Int
    ): Int {
        if (snapToStart) {
            getOrientationHelper(layoutManager)
            val currentChildView = i(layoutManager) ?: return -1
            val position = o0_2.R(currentChildView)

            // Zero velocity counts as backwards. The result may be -1 or beyond the last item, and
            // c handles both.
            return if (velocityX > 0) position + 1 else position - 1
        }

        return super.j(layoutManager, velocityX, velocityY)
    }

    /**
     * Built once, from the first layout manager passed, then reused for every later call.
     */
    private fun getOrientationHelper(layoutManager: o0_2): g_2 {
        if (orientationHelper == null) {
            orientationHelper = X_2(layoutManager, 0)
        }

        return orientationHelper!!
    }
}
