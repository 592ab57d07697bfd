/*
 * Smooth-scrolls a RecyclerView so the target lands where the paging snap helper would snap it,
 * with speed set by the helper's snap mode and each run capped at one second.
 */
package app.jallelor.ui

import android.content.Context
import android.util.DisplayMetrics
import android.view.View
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

class CustomSmoothScroller(
    ctx: Context,
    private val scrollHelper: PagingSnapHelper,
    private val layoutManager: RecyclerView.LayoutManager,
) : LinearSmoothScroller(ctx) {

    /**
     * Snapping to start scrolls three times faster than otherwise.
     */
    private val pixelsPerContent: Float
        get() = if (scrollHelper.snapToStart) 100.0f / 3.0f else 100.0f

    /**
     * Milliseconds per pixel: at 480 dpi, 100/480 ≈ 0.21 ms, or about 0.07 ms when snapping to
     * start.
     */
    override fun calculateSpeedPerPixel(metrics: DisplayMetrics): Float =
        pixelsPerContent / metrics.densityDpi

    override fun onTargetFound(
        targetView: View,
        state: RecyclerView.State,
        action: RecyclerView.SmoothScroller.Action,
    ) {
        val distances = scrollHelper.calculateDistanceToFinalSnap(layoutManager, targetView)
        val dx = distances[0]
        // Only the horizontal distance sets the time: 6000 px at 0.21 ms gives about 1250 ms,
        // clipped to 1000.
        val duration = min(1000, calculateTimeForScrolling(abs(dx)))
        action.update(dx, distances[1], max(1, duration), mDecelerateInterpolator)
    }
}
