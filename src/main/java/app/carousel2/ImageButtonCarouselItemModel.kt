/*
 * Binds one carousel entry made of a parent container, a button, a text label and optional left
 * and right icons, each styled through FieldViewBinder.applyProperties with a DefaultProperties
 * set. The carousel's layoutType decides only the size of the parent container. The button, label
 * and icons get wrap-content or fixed sizes whatever the layout. The item's onClickListener
 * controller goes to every styling call. unbind passes null to setBalloonOnClick for the same five
 * views that bind styles.
 */
package app.carousel2

import app.jallelor.ui.FieldViewBinder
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
import com.garnelor.jallelor.model.ImageButtonCarouselItem
import label.bindLabel

@EpoxyModelClass
abstract class ImageButtonCarouselItemModel : EpoxyModelWithHolder<CarouselButtonItem>() {

    /**
     * Passed to every applyProperties call in bind. As a lateinit attribute it must be set before
     * bind runs, or Kotlin throws UninitializedPropertyAccessException.
     */
    @EpoxyAttribute
    lateinit var onClickListener: JalleLorRowController

    /**
     * Source of every view's data: the item itself for the parent, item.button for the button and
     * item.button.label and the icons for the child views.
     */
    @EpoxyAttribute
    lateinit var item: ImageButtonCarouselItem

    /**
     * Used only by the parent container call; the button and label calls pass null and the icon
     * calls pass item.backgroundColor instead.
     */
    @EpoxyAttribute
    lateinit var carouselBackgroundColor: String

    // Layout resource id of the carousel item
    override fun getDefaultLayout(): Int = 2131558474

    /**
     * Steps run top to bottom: container, button, label text, then each icon. Each icon gets its
     * own visibility set on every bind, so a reused holder does not keep the previous item's
     * state.
     */
    override fun bind(holder: CarouselButtonItem) {
        // GridType gives width WrapContent and height MatchParent; ListType swaps them to width
        // MatchParent and height WrapContent, so a grid entry fills the carousel's height and a
        // list entry its width.
        FieldViewBinder.applyProperties(holder.layoutParent, item,
             onClickListener,
             DefaultProperties(
                width = DefaultDimension(
                    type = when (item.layoutType) {
                        CarouselLayoutType.GridType -> DefaultDimensionType.WrapContent
                        CarouselLayoutType.ListType -> DefaultDimensionType.MatchParent
                    }
                ),
                height = DefaultDimension(
                    type = when (item.layoutType) {
                        CarouselLayoutType.GridType -> DefaultDimensionType.MatchParent
                        CarouselLayoutType.ListType -> DefaultDimensionType.WrapContent
                    }
                ),
                _backgroundColor = "#00000000",
                _margin = CornerDefaults.doubleZero18,
                _padding = CornerDefaults.doubleZero17,
                _cornerRadius = CornerDefaults.floatZero20,
                _borderColor = "#8eab10",
                _borderWidthDp = CornerDefaults.floatZero19
            ),
             carouselBackgroundColor,
             true
        )

        // Both branches give WrapContent in each direction, so the button's size never depends on
        // layoutType. Because when is used as an expression here, a new CarouselLayoutType value
        // forces every one of these branches to be filled in.
        FieldViewBinder.applyProperties(holder.layoutButton, item.button,
             onClickListener,
             DefaultProperties(
                width = DefaultDimension(
                    type = when (item.layoutType) {
                        CarouselLayoutType.GridType -> DefaultDimensionType.WrapContent
                        CarouselLayoutType.ListType -> DefaultDimensionType.WrapContent
                    }
                ),
                height = DefaultDimension(
                    type = when (item.layoutType) {
                        CarouselLayoutType.GridType -> DefaultDimensionType.WrapContent
                        CarouselLayoutType.ListType -> DefaultDimensionType.WrapContent
                    }
                ),
                _backgroundColor = "#00000000",
                _margin = CornerDefaults.doubleZero26,
                _padding = CornerDefaults.doubleZero25,
                _cornerRadius = CornerDefaults.floatSeven28,
                _borderColor = "#8eab10",
                _borderWidthDp = CornerDefaults.floatZero27,
            ),
             null,
             true
        )

        // Styles the label view even when item.button.label is null; the text itself and the
        // hiding are handled in the next block.
        FieldViewBinder.applyProperties(holder.tvLabel, item.button.label,
             onClickListener,
             DefaultProperties(
                width = DefaultDimension(
                    type = when (item.layoutType) {
                        CarouselLayoutType.GridType -> DefaultDimensionType.WrapContent
                        CarouselLayoutType.ListType -> DefaultDimensionType.WrapContent
                    }
                ),
                height = DefaultDimension(
                    type = when (item.layoutType) {
                        CarouselLayoutType.GridType -> DefaultDimensionType.WrapContent
                        CarouselLayoutType.ListType -> DefaultDimensionType.WrapContent
                    }
                ),
                _backgroundColor = "#00000000",
                _margin = CornerDefaults.doubleZero30,
                _padding = CornerDefaults.doubleZero29,
                _cornerRadius = CornerDefaults.floatZero32,
                _borderColor = "#8eab10",
                _borderWidthDp = CornerDefaults.floatZero31,
            ),
             null,
             true
        )

        // apply returns its receiver, so the run branch fires only when label is null, and then
        // the label view is removed from layout with GONE.
        item.button.label?.apply {
            bindLabel(holder.tvLabel, this,
                DefaultTextProperties(
                    textColor = "#ffffff",
                    textSize = 14f,
                    4,
                    textMaxLine = Int.MAX_VALUE
                ),
                null
            )
        } ?: run { holder.tvLabel.visibility = View.GONE }

        // The left and right icons share these four values so both look alike; each icon is also
        // fixed at 24 by 24.
        val iconStrokeWeight = CornerDefaults.floatZero23
        val iconRadius = CornerDefaults.floatFour24
        val iconPadding = CornerDefaults.doubleTen21
        val iconMargin = CornerDefaults.doubleZero22
        val leftImageField = item.button.leftIcon
        // A null icon hides its view with GONE. Otherwise the view is styled, made VISIBLE and
        // given its image, since an earlier bind of a reused view may have left it hidden.
        if (leftImageField != null) {
            FieldViewBinder.applyProperties(holder.ivLeft, leftImageField,
                 onClickListener,
                 DefaultProperties(
                    width = DefaultDimension(
                        type = DefaultDimensionType.FixedValue,
                        fixedValue = 24
                    ),
                    height = DefaultDimension(
                        type = DefaultDimensionType.FixedValue,
                        fixedValue = 24
                    ),
                    _backgroundColor = "#00000000",
                    _margin = iconMargin,
                    _padding = iconPadding,
                    _cornerRadius = iconRadius,
                    _borderColor = "#dddddd",
                    _borderWidthDp = iconStrokeWeight,
                ),
                 item.backgroundColor,
                 true
            )
            holder.ivLeft.visibility = View.VISIBLE
            // Runs after the view is made visible and styled, so the image binding gets the final
            // view.
            FieldViewBinder.bindImageField(holder.ivLeft, leftImageField)
        } else {
            holder.ivLeft.visibility = View.GONE
        }

        // Same flow as the left icon, with the same shared sizes, colours and insets.
        val rightImageField = item.button.rightIcon
        if (rightImageField != null) {
            FieldViewBinder.applyProperties(holder.ivRight, rightImageField,
                 onClickListener,
                 DefaultProperties(
                    width = DefaultDimension(
                        type = DefaultDimensionType.FixedValue,
                        fixedValue = 24
                    ),
                    height = DefaultDimension(
                        type = DefaultDimensionType.FixedValue,
                        fixedValue = 24
                    ),
                    _backgroundColor = "#00000000",
                    _margin = iconMargin,
                    _padding = iconPadding,
                    _cornerRadius = iconRadius,
                    _borderColor = "#dddddd",
                    _borderWidthDp = iconStrokeWeight,
                ),
                 item.backgroundColor,
                 true
            )
            holder.ivRight.visibility = View.VISIBLE
            FieldViewBinder.bindImageField(holder.ivRight, rightImageField)
        } else {
            holder.ivRight.visibility = View.GONE
        }
    }

    /**
     * Passes null to setBalloonOnClick for the same five views whose properties bind applied,
     * including both icons even when they were hidden.
     */
    override fun unbind(holder: CarouselButtonItem) {
        FieldViewBinder.setBalloonOnClick(holder.layoutParent, null)
        FieldViewBinder.setBalloonOnClick(holder.layoutButton, null)
        FieldViewBinder.setBalloonOnClick(holder.tvLabel, null)
        FieldViewBinder.setBalloonOnClick(holder.ivLeft, null)
        FieldViewBinder.setBalloonOnClick(holder.ivRight, null)
    }
}
