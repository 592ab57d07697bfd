/*
 * Binds a carousel entry whose body is a linear layout filled with input rows. bind first sizes
 * the outer flCarousel from the layout type. It then clears llParent, styles it from item.layout,
 * sets its orientation and refills it through addInputRow. unbind detaches the click handlers from
 * both containers. Both attributes are lateinit and must be set before bind.
 */
package app.carousel2

import app.jallelor.ui.FieldViewBinder
import com.garnelor.jallelor.R
import android.widget.LinearLayout
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.garnelor.jallelor.JalleLorRowController
import com.garnelor.jallelor.model.CarouselLayoutType
import com.garnelor.jallelor.model.DefaultDimension
import com.garnelor.jallelor.model.DefaultDimensionType
import com.garnelor.jallelor.model.DefaultProperties
import com.garnelor.jallelor.model.LinearLayoutCarouselItem

@EpoxyModelClass
abstract class LinearLayoutCarouselItemModel : EpoxyModelWithHolder<CarouselContainer>() {

    @EpoxyAttribute
    lateinit var onClickListener: JalleLorRowController

    @EpoxyAttribute
    lateinit var item: LinearLayoutCarouselItem

    override fun getDefaultLayout(): Int = R.layout.epoxy_carousel_linear_item

    override fun bind(holder: CarouselContainer): Unit = with(holder) {

        // GridType wraps the width and matches the height; ListType does the reverse. Both when
        // expressions must cover every CarouselLayoutType.
        FieldViewBinder.applyProperties(flCarousel, item,
             onClickListener,
             DefaultProperties(
                width = DefaultDimension(when (item.layoutType) {
                    CarouselLayoutType.GridType -> DefaultDimensionType.WrapContent
                    CarouselLayoutType.ListType -> DefaultDimensionType.MatchParent
                }, null),
                height = DefaultDimension(when (item.layoutType) {
                    CarouselLayoutType.GridType -> DefaultDimensionType.MatchParent
                    CarouselLayoutType.ListType -> DefaultDimensionType.WrapContent
                }, null)
            ),
             null,
             true
        )

        // A holder can be rebound to another item, so the rows added by the previous bind are
        // removed before addInputRow adds new ones. Without this, rows would pile up on each
        // rebind.
        llParent.removeAllViews()

        llParent.apply {
            FieldViewBinder.applyProperties(
                this,
                item.layout,
                onClickListener,
                DefaultProperties(
                    width = DefaultDimension(
                        DefaultDimensionType.MatchParent, null
                    ),
                    height = DefaultDimension(
                        DefaultDimensionType.MatchParent, null
                    )
                ),
                item.backgroundColor,
                true
            )
            // Only the exact string "VERTICAL" gives a vertical layout; any other value becomes
            // horizontal.
            orientation = if (item.layout.orientation == "VERTICAL")
                LinearLayout.VERTICAL else LinearLayout.HORIZONTAL
        }

        // Rows are added to the now-empty llParent. Orientation is passed as the raw string, not
        // as the LinearLayout constant set above.
        FieldViewBinder.addInputRow(holder.llParent, inputFields = item.layout.items,
            orientation = item.layout.orientation,
            backgroundColor = item.layout.backgroundColor,
            defaultProperties = DefaultProperties(
                width = DefaultDimension(
                    DefaultDimensionType.MatchParent, null
                ), height = DefaultDimension(
                    DefaultDimensionType.MatchParent, null
                )
            ),
            onClickListener = onClickListener
        )

    }

    /**
     * Passes null to detach the click handler from both containers.
     */
    override fun unbind(holder: CarouselContainer): Unit = with(holder) {
        FieldViewBinder.setBalloonOnClick(flCarousel, null)
        FieldViewBinder.setBalloonOnClick(llParent, null)
    }

}
