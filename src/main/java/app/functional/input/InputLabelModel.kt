/*
 * Binds an InputLabelField into a LabelRowHolder laid out by row_label. It applies size, margin,
 * padding, radius and border defaults from ShapeDefaults to the parent row, the label and the
 * input-label text, then binds their text. The optional label is hidden when absent, while
 * inputLabel is always bound. unbind passes null to setBalloonOnClick for the same three views
 * that bind gave onClickListener.
 */
package app.functional.input

import com.garnelor.jallelor.R
import android.view.View
import android.view.ViewParent
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.garnelor.jallelor.JalleLorRowController
import com.garnelor.jallelor.model.DefaultDimension
import com.garnelor.jallelor.model.DefaultDimensionType
import com.garnelor.jallelor.model.DefaultProperties
import com.garnelor.jallelor.model.DefaultTextProperties
import com.garnelor.jallelor.model.InputLabelField
import label.bindLabel
import app.jallelor.ui.FieldViewBinder

@EpoxyModelClass
open class InputLabelModel : EpoxyModelWithHolder<LabelRowHolder>() {

    /**
     * These attributes are lateinit, so each must be set before bind; reading an unset one throws
     * UninitializedPropertyAccessException.
     */
    @EpoxyAttribute
    lateinit var inputRowId: String
    @EpoxyAttribute
    lateinit var field: InputLabelField
    @EpoxyAttribute
    lateinit var onClickListener: JalleLorRowController

    override fun bind(holder: LabelRowHolder) {
        field.toString()
        holder.llParent.let {
            // Only the parent row passes checkBackground as true. All three views fall back to a
            // dddddd border with their own margin, padding, radius and border sets.
            FieldViewBinder.applyProperties(
                it,
                field,
                onClickListener,
                DefaultProperties(
                    width = DefaultDimension(DefaultDimensionType.MatchParent, null),
                    height = DefaultDimension(DefaultDimensionType.WrapContent, null),
                    _backgroundColor = "#00000000",
                    _margin = ShapeDefaults.insets8,
                    _padding = ShapeDefaults.insets7,
                    _cornerRadius = ShapeDefaults.corners8,
                    _borderColor = "#dddddd",
                    _borderWidthDp = ShapeDefaults.corners7
                ),
                null,
                withBorder = true
            )
        }

        // field.label is passed as is, even when null; the label's visibility is settled further
        // down.
        holder.tvLabel.let {
            FieldViewBinder.applyProperties(
                it,
                field.label,
                onClickListener,
                DefaultProperties(
                    width = DefaultDimension(DefaultDimensionType.MatchParent, null),
                    height = DefaultDimension(DefaultDimensionType.WrapContent, null),
                    _backgroundColor = "#00000000",
                    _margin = ShapeDefaults.insets10,
                    _padding = ShapeDefaults.insets9,
                    _cornerRadius = ShapeDefaults.corners10,
                    _borderColor = "#dddddd",
                    _borderWidthDp = ShapeDefaults.corners9
                ),
                null,
                withBorder = false
            )
        }

        // inputLabel drives both the properties applied here and the text bound at the end of
        // bind.
        holder.tvInputLabel.let {
            FieldViewBinder.applyProperties(
                it,
                field.inputLabel,
                onClickListener,
                DefaultProperties(
                    width = DefaultDimension(DefaultDimensionType.MatchParent, null),
                    height = DefaultDimension(DefaultDimensionType.WrapContent, null),
                    _backgroundColor = "#00000000",
                    _margin = ShapeDefaults.insets12,
                    _padding = ShapeDefaults.insets11,
                    _cornerRadius = ShapeDefaults.corners12,
                    _borderColor = "#dddddd",
                    _borderWidthDp = ShapeDefaults.corners11
                ),
                null,
                withBorder = false
            )
        }

        // A null label sets tvLabel to GONE so the row shrinks to the input text. A present label
        // is made VISIBLE and bound with a black 12F default.
        field.label?.let {
            holder.tvLabel.visibility = View.VISIBLE
            bindLabel(holder.tvLabel, it,
                DefaultTextProperties("#000000", 12F, 2, Int.MAX_VALUE),
                null
            )
        } ?: let {
            holder.tvLabel.visibility = View.GONE
        }

        // Bound without a null check. Its default differs from the label's only in size (14F
        // against 12F) and in -2 against 2.
        bindLabel(holder.tvInputLabel, field.inputLabel,
            DefaultTextProperties("#000000", 14F, -2, Int.MAX_VALUE),
            null
        )
    }

    /**
     * The layout is fixed here, unlike InputDateTimeModelBase, which reads layoutRes.
     */
    override fun getDefaultLayout(): Int {
        return R.layout.row_label
    }

    override fun createNewHolder(parent: ViewParent): LabelRowHolder {
        return LabelRowHolder()
    }

    /**
     * Mirrors bind: each view that received onClickListener through applyProperties is given null
     * through setBalloonOnClick before the holder is reused.
     */
    override fun unbind(holder: LabelRowHolder) {
        FieldViewBinder.setBalloonOnClick(holder.llParent, null)
        FieldViewBinder.setBalloonOnClick(holder.tvLabel, null)
        FieldViewBinder.setBalloonOnClick(holder.tvInputLabel, null)
    }

    /**
     * Forwards a String id to Epoxy's id(), which Epoxy uses to tell rows apart when diffing.
     */
    fun setId(id: String) {
        super.id(id)
    }
}
