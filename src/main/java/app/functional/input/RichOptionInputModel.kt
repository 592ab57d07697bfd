/*
 * Epoxy model for one selectable option made of a container, a label and an optional image with
 * caption, whose look switches between a selected and an unselected set. bindRichOption reads the
 * checked state from setValue, falling back to defaultValue, styles every view with defaults
 * chosen by that state, and installs OptionSelectListener on the container, label and image.
 * applySelection is the click-time path: it updates the selected flags and label, then reports the
 * change through the single-selection listener or the value listener together with inputRowId.
 * equals, hashCode and toString only read lateinit properties that are set, so Epoxy can compare
 * and log models that are not fully configured.
 */
package app.functional.input

import android.view.ViewParent
import com.airbnb.epoxy.EpoxyViewHolder
import com.airbnb.epoxy.EpoxyController
import com.airbnb.epoxy.GeneratedModel
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.airbnb.epoxy.EpoxyModel
import com.garnelor.jallelor.R
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.base.ModelHolder
import app.jallelor.ui.FieldViewBinder
import com.facebook.drawee.view.SimpleDraweeView
import com.garnelor.jallelor.JalleLorRowController
import com.garnelor.jallelor.model.Base
import com.garnelor.jallelor.model.DefaultDimension
import com.garnelor.jallelor.model.DefaultDimensionType
import com.garnelor.jallelor.model.DefaultProperties
import com.garnelor.jallelor.model.DefaultTextProperties
import com.garnelor.jallelor.model.Field
import com.garnelor.jallelor.model.ImageField
import com.garnelor.jallelor.model.LabelField
import com.garnelor.jallelor.model.OnClickEvent
import com.garnelor.jallelor.model.RichOptionField
import com.garnelor.jallelor.model.TrackClickEvent
import label.applyBorderMargins
import label.bindLabel

/**
 * Functional input model used with [RichOptionField].
 */
class RichOptionInputModel : EpoxyModelWithHolder<ImageOptionHolder>(), GeneratedModel<ImageOptionHolder> {
    /**
     * The value "single" routes changes to onInputSingleSelectedListener and makes isSelectable
     * always return true; null or any other value uses onValueChangedListener and toggles.
     */
    var selectionType: String? = null

    /**
     * Sent with every selection or value report so the receiving controller knows which input row
     * changed.
     */
    lateinit var inputRowId: String

    /**
     * Has to be set before binding; bindRichOption, bindOptionLabel and applySelection read it
     * directly.
     */
    lateinit var field: RichOptionField

    /**
     * Passed to FieldViewBinder for the image container and caption, and used by handleClickEvent.
     */
    lateinit var onClickListener: JalleLorRowController

    lateinit var onValueChangedListener: JalleLorRowController

    lateinit var onInputSingleSelectedListener: JalleLorRowController

    /**
     * Returns the selection state a click on [view] should apply: single selection always
     * selects, any other selection type toggles the current state.
     */
    fun isSelectable(view: View): Boolean =
        if (selectionType.isNullOrEmpty() || selectionType != "single") !view.isSelected else true

    /**
     * A null receiver, null events or no OnClickEvent do nothing. The action is sent under the
     * receiver's id, while the tracking event is built from this model's field.
     */
    fun Field?.handleClickEvent() {
        this?.let {
            it.events?.filterIsInstance<OnClickEvent>()?.firstOrNull()?.let { onClickEvent ->
                onClickListener.onClick(
                    it.id,
                    onClickEvent.action,
                    TrackClickEvent().also { trackClickEvent ->
                        trackClickEvent.baseViewId = field.id
                        trackClickEvent.baseViewType = field.type
                        trackClickEvent.baseViewDescription = field.label?.text?.description ?: field.id
                    },
                    onClickEvent.tracking
                )
            }
        }
    }

    /**
     * Returns Unit, unlike the CharSequence overload below, so it cannot be chained.
     */
    fun id(id: String) {
        super.id(id)
    }

    /**
     * Returns this so the call can be chained as Epoxy expects.
     */
    override fun id(sequence: CharSequence?): EpoxyModel<ImageOptionHolder> {
        super.id(sequence)
        return this
    }

    override fun getDefaultLayout() = R.layout.item_functional_img_option

    /**
     * Apply option label properties based on selection state.
     * Shared between bindRichOption() and applySelection().
     */
    fun bindOptionLabel(tvText: TextView, isChecked: Boolean) {
        val labelField = if (isChecked) field.selectedLabel else field.label
        // True only when both images are null; it picks the border and corner set used for
        // text-only options.
        val hasNoImages = field.selectedImage == null && field.unselectedImage == null
        FieldViewBinder.applyProperties(
            tvText,
            labelField,
            null,
            DefaultProperties(
                DefaultDimension(DefaultDimensionType.MatchParent, null),
                DefaultDimension(DefaultDimensionType.WrapContent, null),
                _backgroundColor = "#00000000",
                _margin = ShapeDefaults.insets39,
                _padding = ShapeDefaults.insets40,
                _borderWidthDp = when {
                    // Four state/image combinations, e.g. checked with only unselectedImage set
                    // gives hasNoImages false and so corners45.
                    isChecked && hasNoImages -> ShapeDefaults.corners39
                    isChecked && !hasNoImages -> ShapeDefaults.corners45
                    !isChecked && hasNoImages -> ShapeDefaults.corners41
                    else -> ShapeDefaults.corners49
                },
                _borderColor = if (isChecked) "#7d3985" else "#808080",
                _cornerRadius = when {
                    // Same pairing as the border width, so width and radius always come from the
                    // same case.
                    isChecked && hasNoImages -> ShapeDefaults.corners40
                    isChecked && !hasNoImages -> ShapeDefaults.corners46
                    !isChecked && hasNoImages -> ShapeDefaults.corners42
                    else -> ShapeDefaults.corners50
                }
            ),
            field.backgroundColor,
            true
        )
    }

    override fun handlePostBind(holder: ImageOptionHolder, position: Int) {
        // Epoxy check that the model was not modified while bind ran.
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position)
    }

    override fun bind(holder: ImageOptionHolder) {
        // Every bind runs the full styling, listener and selection pass.
        bindRichOption(holder, field)
    }

    override fun handlePreBind(viewHolder: EpoxyViewHolder, holder: ImageOptionHolder, position: Int) {
        // Epoxy check that the model was not modified between being added to the controller and
        // being bound.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position)
    }

    override fun bind(holder: ImageOptionHolder, previouslyBoundModel: EpoxyModel<*>) {
        bindWithPrevious(holder, previouslyBoundModel)
    }

    fun bind(holder: ModelHolder, previouslyBoundModel: EpoxyModel<*>) {
        // Casts, so any holder other than ImageOptionHolder throws ClassCastException.
        bindWithPrevious(holder as ImageOptionHolder, previouslyBoundModel)
    }

    fun bindWithPrevious(holder: ImageOptionHolder, previouslyBoundModel: EpoxyModel<*>) {
        // bind already runs bindRichOption, so when setValue differs from the previous model's the
        // option is bound twice, e.g. previous true and now false.
        bind(holder)
        // Rebind only when the explicitly set selection differs from the previous model
        if (previouslyBoundModel is RichOptionInputModel &&
            previouslyBoundModel.field.setValue != field.setValue
        ) {
            bindRichOption(holder, field)
        }
    }

    /** What the option shows now: its selected or plain label or image. */
    var shownValue: Base? = null

    /**
     * Only stores the value; no view is updated here.
     */
    fun updateValue(value: Base?) {
        shownValue = value
    }

    fun applySelection(holder: ImageOptionHolder, isChecked: Boolean) {
        // Only the selected flags and label change here; the image container, image and caption
        // keep their binding until the next bind.
        holder.llParent.isSelected = isChecked
        holder.ivImage.isSelected = isChecked
        holder.tvText.isSelected = isChecked
        // bindOptionLabel styles the label box for the new state, then bindLabelField sets its
        // text and hides it when the chosen label is null.
        bindOptionLabel(holder.tvText, isChecked)
        bindLabelField(holder.tvText, isChecked, field.selectedLabel, field.label)

        // Single selection reports the Boolean through selectionChanged; other types report "true"
        // or "false" as a string through onValueChanged.
        if (selectionType != null && selectionType == "single") {
            field.id
            onInputSingleSelectedListener.selectionChanged(
                field.id, isChecked,
                inputRowId
            )
        } else {
            onValueChangedListener.onValueChanged(
                field.id,
                isChecked.toString(),
                inputRowId
            )
        }
    }

    override fun toString(): String {
        // An unset lateinit prints as null instead of throwing
        // UninitializedPropertyAccessException.
        return "RichOptionInputModel_{" +
                "selectionType=" + selectionType +
                ", inputRowId=" + (if (::inputRowId.isInitialized) inputRowId else null) +
                ", field=" + (if (::field.isInitialized) field else null) +
                ", onClickListener=" + (if (::onClickListener.isInitialized) onClickListener else null) +
                ", onValueChangedListener=" +
                (if (::onValueChangedListener.isInitialized) onValueChangedListener else null) +
                ", onInputSingleSelectedListener=" +
                (if (::onInputSingleSelectedListener.isInitialized) onInputSingleSelectedListener else null) +
                "}" + super.toString()
    }

    override fun createNewHolder(parent: ViewParent): ImageOptionHolder {
        // The parent is not used.
        return ImageOptionHolder()
    }

    override fun unbind(holder: ImageOptionHolder) {
        // Clears the handlers set through setBalloonOnClick on all five views, so a recycled view
        // does not keep this model's handlers.
        FieldViewBinder.setBalloonOnClick(holder.llParent, null)
        FieldViewBinder.setBalloonOnClick(holder.clImage, null)
        FieldViewBinder.setBalloonOnClick(holder.ivImage, null)
        FieldViewBinder.setBalloonOnClick(holder.tvCaption, null)
        FieldViewBinder.setBalloonOnClick(holder.tvText, null)
    }

    /**
     * No attach or detach work.
     */
    override fun onViewAttachedToWindow(holder: ImageOptionHolder) {
    }

    override fun onViewDetachedFromWindow(holder: ImageOptionHolder) {
    }

    override fun addTo(controller: EpoxyController) {
        // Registers the model for Epoxy's debug validation, which the pre- and post-bind checks
        // depend on.
        super.addTo(controller)
        addWithDebugValidation(controller)
    }

    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is RichOptionInputModel) return false
        if (!super.equals(other)) return false
        if (selectionType != other.selectionType) return false
        // Both models must agree on whether each lateinit is set before values are compared,
        // because reading an unset one would throw.
        if (::inputRowId.isInitialized != other::inputRowId.isInitialized) return false
        if (::inputRowId.isInitialized && inputRowId != other.inputRowId) return false
        if (::field.isInitialized != other::field.isInitialized) return false
        if (::field.isInitialized && field != other.field) return false
        if (::onClickListener.isInitialized != other::onClickListener.isInitialized) return false
        if (::onClickListener.isInitialized && onClickListener != other.onClickListener) return false
        if (::onValueChangedListener.isInitialized != other::onValueChangedListener.isInitialized) return false
        if (::onValueChangedListener.isInitialized && onValueChangedListener != other.onValueChangedListener) {
            return false
        }
        if (::onInputSingleSelectedListener.isInitialized != other::onInputSingleSelectedListener.isInitialized) {
            return false
        }
        if (::onInputSingleSelectedListener.isInitialized &&
            onInputSingleSelectedListener != other.onInputSingleSelectedListener
        ) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 28629151 * result + (selectionType?.hashCode() ?: 0)
        // An unset lateinit adds 0, matching equals, which treats two unset properties as equal.
        result = 31 * result + (if (::inputRowId.isInitialized) inputRowId.hashCode() else 0)
        result = 31 * result + (if (::field.isInitialized) field.hashCode() else 0)
        result = 31 * result + (if (::onClickListener.isInitialized) onClickListener.hashCode() else 0)
        result = 31 * result + (if (::onValueChangedListener.isInitialized) onValueChangedListener.hashCode() else 0)
        result = 31 * result +
                (if (::onInputSingleSelectedListener.isInitialized) onInputSingleSelectedListener.hashCode() else 0)
        return result
    }

    fun bindRichOption(holder: ImageOptionHolder, field: RichOptionField) {
        // Throws when setValue and defaultValue are both null, or when the value is not a Boolean;
        // the selection read further down treats null as false instead.
        val isChecked = (field.setValue ?: field.defaultValue!!) as Boolean

        // Parent container
        FieldViewBinder.applyProperties(
            holder.llParent,
            field,
            null,
            DefaultProperties(
                DefaultDimension(DefaultDimensionType.MatchParent, null),
                DefaultDimension(DefaultDimensionType.WrapContent, null),
                _backgroundColor = "#fafafa",
                _margin = ShapeDefaults.insets38,
                _padding = ShapeDefaults.insets37,
                _borderWidthDp = ShapeDefaults.corners43,
                _borderColor = "#dddddd",
                _cornerRadius = ShapeDefaults.corners44
            ),
            null,
            true
        )

        // Apply option label properties based on selection state
        bindOptionLabel(holder.tvText, isChecked)

        // Image container
        val containerImage = if (isChecked) field.selectedImage else field.unselectedImage
        // The image container and the image share margin, padding, border and corner defaults;
        // only the image's background also changes with the state.
        FieldViewBinder.applyProperties(
            holder.clImage,
            containerImage,
            onClickListener,
            DefaultProperties(
                DefaultDimension(DefaultDimensionType.MatchParent, null),
                DefaultDimension(DefaultDimensionType.FixedValue, 60),
                _backgroundColor = "#00000000",
                _margin = ShapeDefaults.insets42,
                _padding = ShapeDefaults.insets41,
                _borderWidthDp = if (isChecked) {
                    ShapeDefaults.corners47
                } else {
                    ShapeDefaults.corners48
                },
                _borderColor = if (isChecked) "#7d3985" else "#dddddd",
                _cornerRadius = if (isChecked) {
                    ShapeDefaults.corners51
                } else {
                    ShapeDefaults.corners52
                }
            ),
            field.backgroundColor,
            true
        )

        // Image
        FieldViewBinder.applyProperties(
            holder.ivImage,
            if (isChecked) field.selectedImage else field.unselectedImage,
            null,
            DefaultProperties(
                DefaultDimension(DefaultDimensionType.MatchParent, null),
                DefaultDimension(DefaultDimensionType.FixedValue, 60),
                _backgroundColor = if (isChecked) "#ffffff" else "#00000000",
                _margin = ShapeDefaults.insets42,
                _padding = ShapeDefaults.insets41,
                _borderWidthDp = if (isChecked) {
                    ShapeDefaults.corners47
                } else {
                    ShapeDefaults.corners48
                },
                _borderColor = if (isChecked) "#7d3985" else "#dddddd",
                _cornerRadius = if (isChecked) {
                    ShapeDefaults.corners51
                } else {
                    ShapeDefaults.corners52
                }
            ),
            field.backgroundColor,
            true
        )

        // Caption Text
        val activeImageForCaption = if (isChecked) field.selectedImage else field.unselectedImage
        // The caption takes its label from whichever image is active.
        val captionLabel = activeImageForCaption?.label
        // Without an active image or caption label this block is skipped, and tvCaption keeps
        // whatever styling it last had.
        if (activeImageForCaption != null && captionLabel != null) {
            // The caption corners copy the image border's first four radii, e.g. [8, 8, 0, 0]
            // gives 8f, 8f, 0f, 0f so the caption follows the image's corners. It needs at least
            // four entries, and corners53 is used when there is no border radius.
            FieldViewBinder.applyProperties(
                holder.tvCaption,
                captionLabel,
                onClickListener,
                DefaultProperties(
                    DefaultDimension(DefaultDimensionType.ConstraintLayoutMatchParent, null),
                    DefaultDimension(DefaultDimensionType.WrapContent, null),
                    _backgroundColor = "#de000000",
                    _margin = ShapeDefaults.insets44,
                    _padding = ShapeDefaults.insets43,
                    _borderWidthDp = ShapeDefaults.corners53,
                    _borderColor = "#dddddd",
                    _cornerRadius = activeImageForCaption.border?.cornerRadius?.let { r ->
                        floatArrayOf(r[0].toFloat(), r[1].toFloat(), r[2].toFloat(), r[3].toFloat())
                    } ?: ShapeDefaults.corners53
                ),
                null,
                true
            )

            // Apply border margins to caption so it overlays exactly on the image border
            applyBorderMargins(holder.tvCaption, activeImageForCaption, ShapeDefaults.corners47)
        }

        // Click listeners
        holder.llParent.setOnClickListener(OptionSelectListener(this, holder, field, 0))
        // The last argument tells OptionSelectListener which view was tapped: 0 container, 1
        // label, 2 image.
        holder.tvText.setOnClickListener(OptionSelectListener(this, holder, field, 1))
        holder.ivImage.setOnClickListener(OptionSelectListener(this, holder, field, 2))

        // Selection state
        val selected = ((field.setValue ?: field.defaultValue) as Boolean?) ?: false
        // The selected flags come straight from the state. bindImageField then shows or hides the
        // image container, and bindLabelField does the same for the label.
        holder.llParent.isSelected = selected
        holder.ivImage.isSelected = selected
        holder.tvText.isSelected = selected
        bindImageField(
            holder.clImage,
            holder.ivImage,
            holder.tvCaption,
            selected,
            field.selectedImage,
            field.unselectedImage
        )
        bindLabelField(holder.tvText, selected, field.selectedLabel, field.label)
    }

    companion object {
        /**
         * Reads no model state. It picks the image for the state and hides the whole container
         * with GONE when that image is null, e.g. checked with only unselectedImage set hides it.
         */
        fun bindImageField(
            clImage2: ConstraintLayout,
            ivImage2: SimpleDraweeView,
            tvCaption2: TextView,
            isChecked: Boolean,
            selectedImage: ImageField?,
            unselectedImage: ImageField?
        ) {
            if (isChecked) {
                if (selectedImage != null) {
                    clImage2.visibility = View.VISIBLE
                    FieldViewBinder.applyImageField(
                        ivImage2, selectedImage, tvCaption2, ImageView.ScaleType.CENTER_INSIDE
                    )
                } else {
                    clImage2.visibility = View.GONE
                }
            } else {
                if (unselectedImage != null) {
                    clImage2.visibility = View.VISIBLE
                    FieldViewBinder.applyImageField(
                        ivImage2, unselectedImage, tvCaption2, ImageView.ScaleType.CENTER_INSIDE
                    )
                } else {
                    clImage2.visibility = View.GONE
                }
            }
        }

        /**
         * Works like bindImageField for the label. The two text defaults differ only in color;
         * size, line count and maximum stay the same.
         */
        fun bindLabelField(
            tvText2: TextView,
            isChecked: Boolean,
            selectedLabel: LabelField?,
            label: LabelField?
        ) {
            if (isChecked) {
                if (selectedLabel != null) {
                    tvText2.visibility = View.VISIBLE
                    bindLabel(
                        tvText2, selectedLabel, DefaultTextProperties("#7d3985", 14f, 4, Int.MAX_VALUE), null
                    )
                } else {
                    tvText2.visibility = View.GONE
                }
            } else {
                if (label != null) {
                    tvText2.visibility = View.VISIBLE
                    bindLabel(
                        tvText2, label, DefaultTextProperties("#de000000", 14f, 4, Int.MAX_VALUE), null
                    )
                } else {
                    tvText2.visibility = View.GONE
                }
            }
        }
    }
}
