/*
 * Binds a text carousel item to an Epoxy holder. bind first applies box properties to the holder's
 * parent view, then to its description view, and finally styles the description text through
 * bindLabel. unbind removes the click handling from both views and restores the same text defaults
 * that bind passes to bindLabel. The parent's width and height depend on the item's layout type,
 * so the two layouts swap which axis fills its container.
 */
package app.carousel2

import app.jallelor.ui.DefaultPropertyValues
import app.jallelor.ui.FieldViewBinder
import android.annotation.SuppressLint
import android.graphics.Color
import android.view.View

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.garnelor.jallelor.JalleLorRowController
import com.garnelor.jallelor.model.CarouselLayoutType
import com.garnelor.jallelor.model.DefaultDimension
import com.garnelor.jallelor.model.DefaultDimensionType
import com.garnelor.jallelor.model.DefaultProperties
import com.garnelor.jallelor.model.DefaultTextProperties
import com.garnelor.jallelor.model.TextCarouselItem

import label.bindLabel

/**
 * bind and unbind override without calling super, so the MissingSuperCall lint check is suppressed
 * for this class.
 */
@SuppressLint("MissingSuperCall")
@EpoxyModelClass(layout = 2131558477)
abstract class TextCarouselItemModel : EpoxyModelWithHolder<DescriptionItem>() {

    @EpoxyAttribute
    lateinit var onClickListener: JalleLorRowController

    @EpoxyAttribute
    lateinit var item: TextCarouselItem

    override fun bind(holder: DescriptionItem) {
        // The parent's size swaps with the layout type: ListType gives wrap-content height and
        // match-parent width, and GridType gives match-parent height and wrap-content width.
        // Background, padding, margin, borders and corners are all reset to transparent or zero.
        FieldViewBinder.applyProperties(holder.parent, item, onClickListener,
            DefaultProperties(
                height = DefaultDimension(
                    when (item.layoutType) {
                        CarouselLayoutType.ListType -> DefaultDimensionType.WrapContent
                        CarouselLayoutType.GridType -> DefaultDimensionType.MatchParent
                    },
                    null
                ),
                width = DefaultDimension(
                    when (item.layoutType) {
                        CarouselLayoutType.ListType -> DefaultDimensionType.MatchParent
                        CarouselLayoutType.GridType -> DefaultDimensionType.WrapContent
                    },
                    null
                ),
                _backgroundColor = "#00000000",
                _padding = doubleArrayOf(0.0, 0.0, 0.0, 0.0),
                _margin = doubleArrayOf(0.0, 0.0, 0.0, 0.0),
                _borderWidthDp = floatArrayOf(0f, 0f, 0f, 0f),
                _borderColor = "#dddddd",
                _cornerRadius = floatArrayOf(0f, 0f, 0f, 0f)),
            null,
            true
        )

        // Unlike the parent, the text view takes the shared DefaultPropertyValues padding, margin, border and
        // corner values.
        FieldViewBinder.applyProperties(holder.description, item.description, onClickListener,
            DefaultProperties(
                height = DefaultDimension(DefaultDimensionType.WrapContent, null),
                width = DefaultDimension(DefaultDimensionType.WrapContent, null),
                _backgroundColor = "#00000000",
                _padding = DefaultPropertyValues.zeroDoubles,
                _margin = DefaultPropertyValues.zeroDoubles,
                _borderWidthDp = DefaultPropertyValues.zeroFloats,
                _borderColor = "#dddddd",
                _cornerRadius = DefaultPropertyValues.zeroFloats,
            ),
            null,
            true
        )

        // These are the text defaults bindLabel receives: colour #de000000, size 14 and start
        // alignment. Int.MAX_VALUE for max lines places no practical line limit.
        bindLabel(holder.description, item.description,
            DefaultTextProperties(
                textColor = "#de000000",
                textSize = 14f,
                textAlign = View.TEXT_ALIGNMENT_TEXT_START,
                textMaxLine = Int.MAX_VALUE),
            onClickListener
        )
    }

    /**
     * A recycled holder is put back to the values bind uses as text defaults. If a default in
     * bindLabel's DefaultTextProperties changes, change the matching line here too, or reused
     * cells keep the old styling.
     */
    override fun unbind(holder: DescriptionItem) {
        FieldViewBinder.setBalloonOnClick(holder.parent, null)
        FieldViewBinder.setBalloonOnClick(holder.description, null)
        holder.description.setTextColor(Color.parseColor("#de000000"))
        holder.description.textSize = 14f
        holder.description.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
        holder.description.maxLines = Int.MAX_VALUE
    }
}
