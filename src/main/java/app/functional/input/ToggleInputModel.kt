/*
 * Shows a toggle row by binding a ToggleField, a row id, a selection type and three row-controller
 * listeners onto a CheckableHolder. bind styles the row, the label and the switch through
 * FieldViewBinder, sends row clicks to MultiClickListener and switch changes to
 * CheckChangeDispatcher kind 1. It sets bound only as its last step, so checked changes made while
 * binding are not reported. unbind clears the click handlers and the checked-change listener.
 * equals, hashCode and toString cover the six data properties plus the base model state, and the
 * hash is what the pre-bind and post-bind checks compare.
 */
package app.functional.input

import android.view.ViewParent
import com.airbnb.epoxy.EpoxyViewHolder
import app.jallelor.ui.FieldViewBinder
import com.airbnb.epoxy.EpoxyController
import com.airbnb.epoxy.EpoxyModel
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.airbnb.epoxy.GeneratedModel
import com.garnelor.jallelor.JalleLorRowController
import com.garnelor.jallelor.model.DefaultDimension
import com.garnelor.jallelor.model.DefaultDimensionType
import com.garnelor.jallelor.model.DefaultProperties
import com.garnelor.jallelor.model.DefaultTextProperties
import com.garnelor.jallelor.model.ToggleField
import app.screen.rows.CornerRadii

class ToggleInputModel : EpoxyModelWithHolder<CheckableHolder>(),
    GeneratedModel<CheckableHolder> {

    /**
     * CheckChangeDispatcher compares this with "single". Any other value, null included, makes a
     * change get reported as a value.
     */
    var selectionType: String? =
        null
    /**
     * inputRowId and the matching listener must be set before a bound switch changes, or
     * CheckChangeDispatcher throws UninitializedPropertyAccessException.
     */
    var inputRowId: String? = null
    var field: ToggleField? = null
    var onClickListener: JalleLorRowController? =
        null
    var onValueChangedListener: JalleLorRowController? =
        null
    var onInputSingleSelectedListener: JalleLorRowController? =
        null


    // Checked-change callbacks are ignored while this is false
    var bound: Boolean = false

    /**
     * Throws UninitializedPropertyAccessException when field is null, so field must be set before
     * bind runs.
     */
    fun requireField(): ToggleField =
        field ?: throw UninitializedPropertyAccessException("lateinit property field has not been initialized")

    override fun bind(holder: CheckableHolder) {
        // Cleared first, so any checked-change callback fired by the steps below is ignored until
        // bind finishes.
        bound = false

        // Row defaults: full parent width, wrapped height, padding of 12, 12, 2 and 12, and no
        // margins.
        FieldViewBinder.applyProperties(
            holder.layoutToggle, requireField(), null, DefaultProperties(
                DefaultDimension(DefaultDimensionType.MatchParent, null),
                DefaultDimension(DefaultDimensionType.WrapContent, null),
                null,
                null,
                "#00000000",
                doubleArrayOf(12.0, 12.0, 2.0, 12.0),
                doubleArrayOf(0.0, 0.0, 0.0, 0.0),
                CornerRadii.zeroBordersF,
                "#dddddd",
                floatArrayOf(0f, 0f, 0f, 0f),
            ), null, true
        )
        FieldViewBinder.setBalloonOnClick(holder.switchToggle, null)


        // The label defaults differ from the row's only in width type and padding, which has 10 in
        // the third slot.
        FieldViewBinder.applyProperties(
            holder.tvToggle, requireField().label, null, DefaultProperties(
                DefaultDimension(DefaultDimensionType.ConstraintLayoutMatchParent, null),
                DefaultDimension(DefaultDimensionType.WrapContent, null),
                null,
                null,
                "#00000000",
                doubleArrayOf(
                    0.0,
                    0.0,
                    10.0,
                    0.0
                ),
                doubleArrayOf(0.0, 0.0, 0.0, 0.0),
                CornerRadii.zeroBordersF,
                "#dddddd",
                floatArrayOf(0f, 0f, 0f, 0f),
            ), null, true
        )

        // A click anywhere on the row layout goes through MultiClickListener with mode 0.
        holder.layoutToggle.setOnClickListener(MultiClickListener(0, holder, this))


        // Switch gravity comes from the field, not from the fixed defaults.
        FieldViewBinder.applyGravity(holder.switchToggle, requireField().gravity)


        // The listener is attached before bindToggle runs. Any checked change that bindToggle
        // makes reaches it while bound is still false and is dropped.
        holder.switchToggle.setOnCheckedChangeListener(CheckChangeDispatcher(this, 1))

        FieldViewBinder.bindToggle(
            holder.switchToggle,
            requireField(),
            DefaultTextProperties("#de000000", 14f, 2, Int.MAX_VALUE),
            holder.tvToggle
        )
        // From here on, checked changes reach the model's listeners.
        bound = true
    }

    override fun unbind(holder: CheckableHolder) {
        FieldViewBinder.setBalloonOnClick(holder.layoutToggle, null)
        FieldViewBinder.setBalloonOnClick(holder.tvToggle, null)
        FieldViewBinder.setBalloonOnClick(holder.switchToggle, null)
        // Removing the listener stops a reused switch from reporting changes into this model.
        holder.switchToggle.setOnCheckedChangeListener(null)
    }

    override fun onViewAttachedToWindow(holder: CheckableHolder) {
    }

    override fun onViewDetachedFromWindow(holder: CheckableHolder) {

    }

    /**
     * super.addTo registers the model, and addWithDebugValidation records its state for the checks
     * in handlePreBind and handlePostBind.
     */
    override fun addTo(controller: EpoxyController) {
        super.addTo(controller)
        addWithDebugValidation(controller)
    }

    override fun handlePostBind(holder: CheckableHolder, position: Int) {

        // Throws if the hash differs from the one recorded when the model was added. bound is
        // outside hashCode, so setting it during bind does not trip this check.
        super.validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position)

    }

    override fun handlePreBind(viewHolder: EpoxyViewHolder, holder: CheckableHolder, position: Int) {

        super.validateStateHasNotChangedSinceAdded(
            "The model was changed between being added to the controller and being bound.",
            position
        )

    }


    override fun getDefaultLayout(): Int {
        return 2131558493
    }

    override fun createNewHolder(parent: ViewParent): CheckableHolder {
        return CheckableHolder()
    }

    /**
     * Returns this so calls can be chained. assignId sets a String id the same way but returns
     * nothing.
     */
    override fun id(key: CharSequence?): EpoxyModel<CheckableHolder> {
        super.id(key)
        return this
    }

    fun assignId(id: String) {
        super.id(id)
    }

    override fun equals(o: Any?): Boolean {
        if (o === this) return true
        if (o !is ToggleInputModel) return false
        if (!super.equals(o)) return false
        val that = o
        // Each check returns false when exactly one side is null, or when both are set and differ.
        // Two nulls count as equal.
        if (if (selectionType == null) that.selectionType != null else selectionType != that.selectionType) return false
        if (if (inputRowId == null) that.inputRowId != null else inputRowId != that.inputRowId) return false
        if (if (field == null) that.field != null else field != that.field) return false
        if (if (onClickListener == null) that.onClickListener != null else onClickListener != that.onClickListener) return false
        if (if (onValueChangedListener == null) that.onValueChangedListener != null else onValueChangedListener != that.onValueChangedListener) return false
        return if (if (onInputSingleSelectedListener == null) that.onInputSingleSelectedListener != null else onInputSingleSelectedListener != that.onInputSingleSelectedListener) false else true
    }

    override fun hashCode(): Int {
        // bound takes no part here or in equals, so flipping it never changes the model's hash or
        // equality.
        var result = super.hashCode() * 923521
        result = 31 * result + if (selectionType != null) selectionType.hashCode() else 0
        result = 31 * result + if (inputRowId != null) inputRowId.hashCode() else 0
        result = 31 * result + if (field != null) field.hashCode() else 0
        result = 31 * result + if (onClickListener != null) onClickListener.hashCode() else 0
        result =
            31 * result + if (onValueChangedListener != null) onValueChangedListener.hashCode() else 0
        result = 31 * result + if (onInputSingleSelectedListener != null) onInputSingleSelectedListener.hashCode() else 0
        return result
    }

    override fun toString(): String {
        return (("ToggleInputModel_{" +
                "selectionType=" + selectionType +
                ", inputRowId=" + inputRowId +
                ", field=" + field +
                ", onClickListener=" + onClickListener +
                ", onValueChangedListener=" + onValueChangedListener +
                ", onInputSingleSelectedListener=" + onInputSingleSelectedListener +
                "}")
                + super.toString())
    }

}
