package app.carousel

import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Paint
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.jallelor.ui.FieldViewBinder
import com.garnelor.jallelor.model.CarouselPageIndicator

/**
 * A RecyclerView ItemDecoration for drawing an indicator when used with a
 * horizontal carousel.
 */
class LineIndicatorDecoration(indicator: CarouselPageIndicator) : RecyclerView.ItemDecoration() {

    /**
     * Every one of these defaults is overwritten in init, so only values from the indicator reach
     * the drawing code.
     */
    private var selectedColor = -1
    private var unselectedColor = 0x66FFFFFF
    private var indicatorHeight = (16 * DP).toInt()
    private var itemWidth = 16 * DP
    private var itemSpacing = 4 * DP

    private val interpolator = AccelerateDecelerateInterpolator()
    private val paint = Paint()

    init {
        selectedColor = FieldViewBinder.parseColorWithAlpha(indicator.selectedColor, true)
        unselectedColor = FieldViewBinder.parseColorWithAlpha(indicator.unselectedColor, true)

        // Reserved strip is one item tall plus marginBottom above and below. With marginBottom 6
        // and itemWidth 4, it is 16dp and the line sits 8dp above the bottom edge.
        indicatorHeight = ((indicator.marginBottom * 2 + indicator.itemWidth) * DP).toInt()
        val strokeWidth = indicator.itemWidth * DP
        itemWidth = indicator.itemWidth * DP
        itemSpacing = indicator.itemPadding * DP
        // Round caps extend each end by half the stroke width (itemWidth / 2), so a segment looks
        // itemWidth longer than the distance between its endpoints.
        paint.strokeCap = Paint.Cap.ROUND
        paint.strokeWidth = strokeWidth
        paint.style = Paint.Style.STROKE
        paint.isAntiAlias = true
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val itemCount = parent.adapter?.itemCount ?: 0

        // center horizontally, calculate width and subtract half from center
        val totalLength = itemWidth * itemCount
        // For example, itemWidth 16dp, spacing 4dp and 5 items give 80 + 16 = 96dp, so drawing
        // starts 48dp left of the middle. max keeps an empty adapter at zero gaps.
        val paddingBetweenItems = kotlin.math.max(0, itemCount - 1) * itemSpacing
        val indicatorTotalWidth = totalLength + paddingBetweenItems
        val indicatorStartX = (parent.width - indicatorTotalWidth) / 2f

        // center vertically in the allotted space
        val indicatorPosY = parent.height - indicatorHeight / 2f

        // Inactive segments go first so the highlight, drawn with the same shared paint, lands on
        // top of them.
        drawInactiveIndicators(c, indicatorStartX, indicatorPosY, itemCount)

        // find active page (which should be highlighted)
        val layoutManager = parent.layoutManager as LinearLayoutManager
        val activePosition = layoutManager.findFirstVisibleItemPosition()
        // Without an active position or a laid-out view for it, only the inactive segments are
        // shown.
        if (activePosition == RecyclerView.NO_POSITION) return

        // find offset of active page (if the user is scrolling)
        val activeChild = layoutManager.findViewByPosition(activePosition)
        if (activeChild == null) return

        val left = activeChild.left ?: return
        val width = activeChild.width ?: return

        // on swipe the active item will be positioned from [-width, 0]
        // interpolate offset for smooth animation
        val progress = interpolator.getInterpolation(left * -1 / width.toFloat())

        drawHighlights(c, indicatorStartX, indicatorPosY, activePosition, progress, itemCount)
    }

    /**
     * Method which draws indicators for inactive item positions.
     *
     * @param [c] Canvas to draw the line on.
     * @param [indicatorStartX] X-start position of the indicator.
     * @param [indicatorPosY] Y-position of the indicator.
     * @param [itemCount] Amount of item positions.
     */
    private fun drawInactiveIndicators(c: Canvas, indicatorStartX: Float, indicatorPosY: Float, itemCount: Int) {

        // width of item indicator including padding
        val itemTotalWidth = itemWidth + itemSpacing as Float

        var start = indicatorStartX
        // The paint is shared with drawHighlights, which leaves it in the selected colour, so the
        // colour must be set again on every pass.
        paint.color = unselectedColor

        // draw the line for every item
        for (i in 0 until itemCount) {
            // draw the line segment from start to start + width
            c.drawLine(start, indicatorPosY, start + itemWidth, indicatorPosY, paint)
            start += itemTotalWidth
        }
    }

    /**
     * Method which draws indicators for the currently active item.
     *
     * @param [c] Canvas to draw the line on.
     * @param [indicatorStartX] X-start position of the indicator.
     * @param [indicatorPosY] Y-position of the indicator.
     * @param [highlightPosition] Position of the active item.
     * @param [progress] Offset of the item if the user is actively scrolling.
     *                   "0" means the indicator should be at its default position,
     *                       which is when it matches the highlight position.
     *                   "1" means the indicator should be at highlightPosition + 1.
     *                   In practice, progress is between 0 and 1.
     * @param [itemCount] Amount of item positions.
     */
    private fun drawHighlights(c: Canvas, indicatorStartX: Float, indicatorPosY: Float, highlightPosition: Int, progress: Float, itemCount: Int) {
        paint.color = selectedColor

        // width of item indicator including padding
        val itemTotalWidth = itemWidth + itemSpacing as Float

        if (progress == 0f) {
            // no swipe, draw a normal indicator
            val highlightStart = indicatorStartX + itemTotalWidth * highlightPosition
            c.drawLine(highlightStart, indicatorPosY, highlightStart + itemWidth, indicatorPosY, paint)
        } else {
            val highlightStart = indicatorStartX + itemTotalWidth * highlightPosition
            // The highlight is split between two segments. The active segment loses its first
            // progressWidth and the next one gains the same length, so the total stays itemWidth.
            // With 16dp and progress 0.25, that is 12dp on the active segment and 4dp on the next.
            val progressWidth = itemWidth * progress

            // draw the cut off highlight
            c.drawLine(
                    highlightStart + progressWidth, indicatorPosY,
                    highlightStart + itemWidth, indicatorPosY, paint)

            // draw the highlight overlapping to the next item as well
            if (highlightPosition < itemCount - 1) {
                // Reached only when a next item exists. On the last item, only the shrinking part
                // is drawn.
                val nextHighlightStart = highlightStart + itemTotalWidth
                c.drawLine(
                    nextHighlightStart, indicatorPosY,
                    nextHighlightStart + progressWidth,
                    indicatorPosY,
                    paint
                )
            }
        }
    }

    companion object {
        val DP = Resources.getSystem().displayMetrics.density
    }

}
