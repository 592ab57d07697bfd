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
class CircleIndicatorDecoration(indicator: CarouselPageIndicator) : RecyclerView.ItemDecoration() {

    /**
     * Every one of these defaults is overwritten in init, so only values from the indicator reach
     * the drawing code.
     */
    private var selectedColor = -570425344
    private var unselectedColor = 855638016
    private var indicatorHeight = (56 * DP).toInt()
    private var itemWidth = 4 * DP
    private var itemSpacing = 8 * DP

    private val interpolator = AccelerateDecelerateInterpolator()
    private val paint = Paint()

    init {
        selectedColor = FieldViewBinder.parseColorWithAlpha(indicator.selectedColor, true)
        unselectedColor = FieldViewBinder.parseColorWithAlpha(indicator.unselectedColor, true)
        // Reserved strip is one item tall plus marginBottom above and below. For example,
        // marginBottom 8 and itemWidth 4 give 20dp, so the centre line sits 10dp above the bottom
        // edge.
        indicatorHeight = ((indicator.marginBottom * 2 + indicator.itemWidth) * DP).toInt()
        val strokeWidth = indicator.itemWidth * DP
        itemWidth = indicator.itemWidth * DP
        itemSpacing = indicator.itemPadding * DP
        // The stroke is centred on the circle path and as wide as twice the radius passed to
        // drawCircle, so it fills the disc with no hole. A 4dp itemWidth gives a dot 8dp across.
        paint.strokeWidth = strokeWidth
        paint.style = Paint.Style.STROKE
        paint.isAntiAlias = true
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val itemCount = parent.adapter?.itemCount ?: 0

        // center horizontally, calculate width and subtract half from center
        val totalLength = itemWidth * itemCount
        // max keeps the gap count at 0 for an empty adapter instead of -1.
        val paddingBetweenItems = kotlin.math.max(0, itemCount - 1) * itemSpacing as Float
        val indicatorTotalWidth = totalLength + paddingBetweenItems
        val indicatorStartX = (parent.width - indicatorTotalWidth) / 2f

        // center vertically in the allotted space
        val indicatorPosY = parent.height - indicatorHeight / 2f

        // Inactive dots go first so the highlight, drawn with the same shared paint, lands on top
        // of them.
        drawInactiveIndicators(c, indicatorStartX, indicatorPosY, itemCount)

        // find active page (which should be highlighted)
        val layoutManager = parent.layoutManager as LinearLayoutManager
        val activePosition = layoutManager.findFirstVisibleItemPosition()
        // Without an active position or a laid-out view for it, only the inactive dots are shown.
        if (activePosition == RecyclerView.NO_POSITION) return

        // find offset of active page (if the user is scrolling)
        val activeChild = layoutManager.findViewByPosition(activePosition)
        if (activeChild == null) return

        val left = activeChild.left ?: return
        val width = activeChild.width ?: return
        activeChild.right

        // on swipe the active item will be positioned from [-width, 0]
        // interpolate offset for smooth animation
        val progress = interpolator.getInterpolation(left * -1 / width.toFloat())

        drawHighlights(c, indicatorStartX, indicatorPosY, activePosition, progress)
    }

    private fun drawInactiveIndicators(c: Canvas, indicatorStartX: Float, indicatorPosY: Float, itemCount: Int) {

        // width of item indicator including padding
        val itemTotalWidth = itemWidth + itemSpacing as Float

        var start = indicatorStartX
        paint.color = unselectedColor

        // draw a circle for every item
        for (i in 0 until itemCount) {
            c.drawCircle(start, indicatorPosY, itemWidth / 2, paint)
            start += itemTotalWidth
        }
    }

    private fun drawHighlights(c: Canvas, indicatorStartX: Float, indicatorPosY: Float, highlightPosition: Int, progress: Float) {
        paint.color = selectedColor

        // width of item indicator including padding
        val itemWidth = this.itemWidth
        val itemTotalWidth = itemWidth + itemSpacing as Float
        if (progress == 0f) {
            // no swipe, draw a normal indicator
            val highlightStart = indicatorStartX + itemTotalWidth * highlightPosition
            c.drawCircle(highlightStart, indicatorPosY, itemWidth / 2, paint)
        } else {
            // The shift is progress times one full slot of dot plus gap. With itemWidth 4dp,
            // spacing 8dp and progress 0.5, the dot moves 6dp, halfway to the next one.
            val highlightStart = indicatorStartX + itemTotalWidth * highlightPosition
            // offset of the highlight towards the next item
            val partialLength = itemWidth * progress + itemSpacing * progress
            // draw the highlight shifted by the scroll progress
            c.drawCircle(highlightStart + partialLength, indicatorPosY, itemWidth / 2, paint)
        }
    }

    companion object {
        /**
         * Factor from dp to pixels, taken from the system display metrics once when the class is
         * loaded.
         */
        val DP = Resources.getSystem().displayMetrics.density
    }

}
