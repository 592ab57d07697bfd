/*
 * Renders a star-rating row. On bind it copies its Epoxy attributes into the RatingRow holder,
 * styles the container and the optional label through FieldViewBinder with fallback
 * DefaultProperties, and configures the rating bar from the RatingField. unbind then clears the
 * click handlers and the rating listener so a recycled holder keeps none of them. The holder is
 * filled first because every later step reads the field and listeners back from it.
 */
package app.functional.input

import com.garnelor.jallelor.R
import android.view.View
import app.jallelor.ui.FieldViewBinder
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.garnelor.jallelor.JalleLorRowController
import com.garnelor.jallelor.model.DefaultDimension
import com.garnelor.jallelor.model.DefaultDimensionType
import com.garnelor.jallelor.model.DefaultProperties
import com.garnelor.jallelor.model.RatingField
import label.bindLabel

@EpoxyModelClass
abstract class RatingModel : EpoxyModelWithHolder<RatingRow>() {
    @EpoxyAttribute
    lateinit var inputRowId: String

    @EpoxyAttribute
    lateinit var field: RatingField

    @EpoxyAttribute
    lateinit var onClickListener: JalleLorRowController

    @EpoxyAttribute
    lateinit var onValueChangedListener: JalleLorRowController

    @EpoxyAttribute
    lateinit var onInputValueChangedListener: JalleLorRowController

    override fun getDefaultLayout(): Int = R.layout.list_item_rating

    /**
     * Assigning the holder fields must come first, since applyProperties, bindLabel and
     * RatingBarListener all work from holder values rather than the model's own.
     */
    override fun bind(holder: RatingRow) {
        holder.field = field
        holder.onClickListener = onClickListener
        holder.onValueChangedListener = onValueChangedListener
        holder.inputRowId = inputRowId
        holder.onInputValueChangedListener = onInputValueChangedListener

        // Set the container box properties
        FieldViewBinder.applyProperties(
            holder.llRating,
            holder.field,
            holder.onClickListener,
            DefaultProperties(
                DefaultDimension(DefaultDimensionType.MatchParent, null),
                DefaultDimension(DefaultDimensionType.WrapContent, null),
                _backgroundColor = "#00000000",
                _padding = ShapeDefaults.insets27,
                _margin = ShapeDefaults.insets28,
                _cornerRadius = ShapeDefaults.corners28,
                _borderColor = "#dddddd",
                _borderWidthDp = ShapeDefaults.corners27
            ),
            null,
            true
        )

        // bind rating bar
        holder.ratingView.apply {
            numStars = holder.field.numberOfStar
            stepSize = holder.field.step.toFloat()
            rating = holder.field.run {
                // A non-null setValue takes priority and is converted to Double and then Float.
                // Otherwise selectedValue is used, so with setValue null and selectedValue 2 the
                // bar shows 2.0.
                return@run setValue?.toDouble()?.toFloat() ?: selectedValue.toFloat()
            }
            // The same scale on both axes keeps the stars in proportion.
            scaleX = holder.field.scale.toFloat()
            scaleY = holder.field.scale.toFloat()
            // A disabled field makes the bar display-only, so the user cannot change the rating.
            setIsIndicator(holder.field.disabled)
            FieldViewBinder.applyGravity(holder.ratingView, holder.field.gravity)
            // The listener is attached after rating is assigned, so setting the starting value
            // above does not go through this new listener.
            setOnRatingBarChangeListener(RatingBarListener(holder))
        }

        // Bind the text label
        holder.tvDescription.apply {
            // A missing label, missing text or empty description all clear the text and hide the
            // view; GONE also removes the space it took.
            if (holder.field.label?.text?.description.isNullOrEmpty()) {
                text = ""
                visibility = View.GONE
            } else {
                FieldViewBinder.applyProperties(
                    holder.tvDescription,
                    holder.field.label,
                    holder.onClickListener,
                    DefaultProperties(
                        DefaultDimension(DefaultDimensionType.MatchParent, null),
                        DefaultDimension(DefaultDimensionType.WrapContent, null),
                        _backgroundColor = "#00000000",
                        _padding = ShapeDefaults.insets29,
                        _margin = ShapeDefaults.insets30,
                        _cornerRadius = ShapeDefaults.corners30,
                        _borderColor = "#dddddd",
                        _borderWidthDp = ShapeDefaults.corners29
                    ),
                    null,
                    true
                )
                // The non-null assertion holds here because this branch runs only when the
                // description is non-empty, which requires a non-null label.
                bindLabel(holder.tvDescription, holder.field.label!!, holder.textProperties, holder.onClickListener
                )
                visibility = View.VISIBLE
            }
        }
    }

    /**
     * Clearing these handlers keeps a recycled holder from acting on this model's field and
     * controller.
     */
    override fun unbind(holder: RatingRow) {
        FieldViewBinder.setBalloonOnClick(holder.llRating, null)
        FieldViewBinder.setBalloonOnClick(holder.tvDescription, null)

        // unbind rating bar listener
        holder.ratingView.setOnRatingBarChangeListener(null)
    }
}
