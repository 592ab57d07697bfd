package app.jallelor.ui

import android.content.Context
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.Scroller
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.OrientationHelper
import kotlin.math.abs

/**
 * Snaps the pages of a horizontal RecyclerView to their start edge. With [snapToStart] every fling
 * moves exactly one page; otherwise the fling distance is limited to half a page. Layout managers
 * that provide scroll vectors are scrolled with [CustomSmoothScroller].
 */
class PagingSnapHelper(val snapToStart: Boolean) : LinearSnapHelper() {

    /**
     * Zero means not computed yet. It is set on the first calculateScrollDistance call and reused after that.
     */
    private var centerOffset: Int = 0
    private var orientationHelper: OrientationHelper? = null
    private var scroller: Scroller? = null
    private var context: Context? = null
    private var recyclerView: RecyclerView? = null

    /**
     * Keeps the context and list for the scroller and the target lookup in calculateScrollDistance. A null list clears
     * the scroller and context, so createScroller then returns null.
     */
    override fun attachToRecyclerView(recyclerView: RecyclerView?) {
        if (recyclerView != null) {
            context = recyclerView.context
            this.recyclerView = recyclerView
            scroller = Scroller(context!!, DecelerateInterpolator())
        } else {
            scroller = null
            context = null
        }

        super.attachToRecyclerView(recyclerView)
    }

    /**
     * @return the distance that aligns the start of the target view with the start of the list
     */
    override fun calculateDistanceToFinalSnap(
        layoutManager: RecyclerView.LayoutManager,
        targetView: View
    ): IntArray {
        val orientation = getOrientationHelper(layoutManager)
        return intArrayOf(orientation.getDecoratedStart(targetView) - orientation.startAfterPadding, 0)
    }

    /**
     * Returns the [x, y] snap distance. It stays [0, 0] until getOrientationHelper has cached a
     * helper, or when no target page is found.
     */
    override fun calculateScrollDistance(velocityX: Int, velocityY: Int): IntArray {
        val result = IntArray(2)

        val orientationHelper = this.orientationHelper
            ?: return result

        // Compute the fling limit once, as half the width after the left padding
        if (centerOffset == 0) {
            // For example, an end of 1080 with left padding 40 gives 520, so a fling ends within 520
            // px either way.
            centerOffset = (orientationHelper.end - orientationHelper.layoutManager.paddingLeft) / 2
        }

        if (snapToStart) {
            val recyclerView = recyclerView
            recyclerView?.layoutManager?.also { layoutManager ->
                val targetPosition = findTargetSnapPosition(
                    layoutManager,
                    velocityX,
                    velocityY
                )

                // -1 means that no snap view was found
                if (targetPosition == -1) {
                    // At position 0 with a non-positive velocity, findTargetSnapPosition returns -1, so the fling does
                    // not scroll.
                    return result
                }

                // A target past the last item, or one not laid out, gives null and no scroll.
                val targetView =
                    layoutManager.findViewByPosition(targetPosition) ?: return result

                val orientation = getOrientationHelper(layoutManager)
                result[0] = orientation.getDecoratedStart(targetView) - orientation.startAfterPadding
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
     * Only scroll-vector managers get CustomSmoothScroller. Other managers use the base behaviour.
     */
    override fun createScroller(layoutManager: RecyclerView.LayoutManager): RecyclerView.SmoothScroller? {
        if (layoutManager !is RecyclerView.SmoothScroller.ScrollVectorProvider) {
            return super.createScroller(layoutManager)
        }

        val context = context ?: return null
        return CustomSmoothScroller(context, this, layoutManager)
    }

    /**
     * Picks the child whose start edge is nearest the left padding. Because the test is strict, a
     * tie keeps the earlier child.
     */
    override fun findSnapView(layoutManager: RecyclerView.LayoutManager): View? {
        val orientationHelper = getOrientationHelper(layoutManager)

        val childCount = layoutManager.childCount
        if (childCount == 0) {
            return null
        }

        var closestChildView: View? = null
        val viewStart = orientationHelper.layoutManager.paddingLeft

        var absDistanceToStart = Int.MAX_VALUE
        for (position in 0 until childCount) {
            val child = layoutManager.getChildAt(position)!!

            val childStart = orientationHelper.getDecoratedStart(child)

            val absDistance = abs(childStart - viewStart)
            if (absDistance < absDistanceToStart) {
                absDistanceToStart = absDistance
                closestChildView = child
            }
        }

        return closestChildView
    }

    override fun findTargetSnapPosition(
        layoutManager: RecyclerView.LayoutManager,
        velocityX: Int,
        velocityY: Int
    ): Int {
        if (snapToStart) {
            getOrientationHelper(layoutManager)
            val currentChildView = findSnapView(layoutManager) ?: return -1
            val position = layoutManager.getPosition(currentChildView)

            // Zero velocity counts as backwards. The result may be -1 or beyond the last item, and
            // calculateScrollDistance handles both.
            return if (velocityX > 0) position + 1 else position - 1
        }

        return super.findTargetSnapPosition(layoutManager, velocityX, velocityY)
    }

    /**
     * Built once, from the first layout manager passed, then reused for every later call.
     */
    private fun getOrientationHelper(layoutManager: RecyclerView.LayoutManager): OrientationHelper {
        if (orientationHelper == null) {
            orientationHelper = OrientationHelper.createHorizontalHelper(layoutManager)
        }

        return orientationHelper!!
    }
}
