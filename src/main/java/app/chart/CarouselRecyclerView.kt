/*
 * Configures itself from a CarouselField in one call. configure sets the layout parameters and
 * picks a linear or staggered-grid layout manager from the field's layout type and span count. It
 * then styles the view through FieldViewBinder and installs a CarouselAdapter in item-list mode
 * holding only the LinearLayoutCarouselItem entries. It optionally adds paging snap with a page
 * indicator.
 */
package app.chart

import android.content.Context
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.carousel.CircleIndicatorDecoration
import app.carousel.LineIndicatorDecoration
import app.jallelor.ui.FieldViewBinder
import app.jallelor.ui.PagingSnapHelper
import listeners.ClickListener
import com.garnelor.jallelor.model.CarouselField
import com.garnelor.jallelor.model.CarouselPageIndicator
import com.garnelor.jallelor.model.DefaultProperties
import com.garnelor.jallelor.model.LinearLayoutCarouselItem

class CarouselRecyclerView(context: Context) : RecyclerView(context, null, 0) {

    /**
     * Adds a circle or dash indicator decoration chosen by the indicator's type, or none when
     * pageIndicator is null, then attaches a PagingSnapHelper that is told whether a decoration
     * was added.
     */
    private fun setupSnapBehavior(pageIndicator: CarouselPageIndicator?) {
        val indicatorDecoration = pageIndicator?.let { indicator ->
            when (CarouselPageIndicator.CarouselPageIndicatorType.getType(indicator.type)) {
                CarouselPageIndicator.CarouselPageIndicatorType.CIRCLE -> {
                    val decoration = CircleIndicatorDecoration(indicator)
                    // Index -1 appends the decoration after any already present.
                    this@CarouselRecyclerView.addItemDecoration(decoration, -1)
                    return@let decoration
                }

                CarouselPageIndicator.CarouselPageIndicatorType.DASH -> {
                    val decoration = LineIndicatorDecoration(indicator)
                    this@CarouselRecyclerView.addItemDecoration(decoration, -1)
                    return@let decoration
                }
            }
        }

        PagingSnapHelper(indicatorDecoration != null).attachToRecyclerView(this)
    }

    fun configure(
        viewData: CarouselField,
        listener: ClickListener,
        orientation: String,
        backgroundColor: String?,
        defaultProperties: DefaultProperties
    ) {
        // 1. Basic Layout Parameters
        layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )

        // Both tests are exact: layoutType "Grid" is not a grid, and a spanCount of 0 or below
        // also takes the linear branch. For example, "grid" with spanCount 3 gives a vertical
        // staggered grid of 3 columns, while "list" with spanCount 2 gives two horizontal rows.
        val isGrid =  viewData.layoutType == "grid"
        val useLinearManager = viewData.spanCount <= 1

        // Grids scroll vertically, everything else horizontally
        layoutManager = when {
            isGrid && useLinearManager -> LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            isGrid -> StaggeredGridLayoutManager(viewData.spanCount, StaggeredGridLayoutManager.VERTICAL)
            useLinearManager -> LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            else -> StaggeredGridLayoutManager(viewData.spanCount, StaggeredGridLayoutManager.HORIZONTAL)
        }
        // 4. Styling and Click Handling
        FieldViewBinder.applyViewData(viewData, this, orientation, backgroundColor, defaultProperties, listener)

        // 5. Data Mapping and Adapter
        adapter = CarouselAdapter(
            viewData.items.filterIsInstanceTo(ArrayList<LinearLayoutCarouselItem>()),
            listener
        )

        // Snap and the indicator are added only when snapBehaviour is true, after the adapter is
        // in place.
        if (viewData.snapBehaviour) setupSnapBehavior(viewData.pageIndicator)
    }
}
