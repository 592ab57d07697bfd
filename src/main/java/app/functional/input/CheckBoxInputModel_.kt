/*
 * Concrete Epoxy model for the checkbox row. It adds the debug checks Epoxy runs around add and
 * bind, and it clears the row's listeners on unbind. equals and hashCode cover the model's
 * properties, so diffing rebinds a row only when something it shows or calls has changed. The pre-
 * and post-bind checks compare the model's hashCode with its value at add time, so properties must
 * not change after add or during bind.
 */
package app.functional.input

import android.view.ViewParent
import com.airbnb.epoxy.EpoxyViewHolder
import app.base.ModelHolder

import com.airbnb.epoxy.EpoxyController
import com.airbnb.epoxy.EpoxyModel
import com.airbnb.epoxy.GeneratedModel

import app.jallelor.ui.FieldViewBinder

class CheckBoxInputModel_ : CheckBoxInputModelBase(), GeneratedModel<CheckBoxHolder> {
    override fun addTo(controller: EpoxyController) {
        super.addTo(controller)
        // Records the model's state at add time, which the pre- and post-bind checks compare
        // against.
        addWithDebugValidation(controller)
    }

    override fun handlePostBind(holder: CheckBoxHolder, position: Int) {
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position)
    }

    /**
     * Removing the listeners keeps a recycled holder's views from reporting through this model.
     */
    override fun unbind(holder: CheckBoxHolder) {
        FieldViewBinder.setBalloonOnClick(holder.layoutCheckBox, null)
        FieldViewBinder.setBalloonOnClick(holder.checkBox, null)
        holder.checkBox.setOnCheckedChangeListener(null)
        FieldViewBinder.setBalloonOnClick(holder.checkboxLabel, null)
    }

    override fun onViewAttachedToWindow(holder: CheckBoxHolder) {
    }

    override fun onViewDetachedFromWindow(holder: CheckBoxHolder) {
    }

    /**
     * A string key serves as the Epoxy id that matches this row across rebuilds, so it must be
     * unique among models added in one build.
     */
    fun setKey(s: String) {
        super.id(s)
    }

    override fun handlePreBind(viewHolder: EpoxyViewHolder, holder: CheckBoxHolder, position: Int) {
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position)
    }

    /**
     * Listener fields compare with their own equals, so two models holding different controller
     * instances count as different.
     */
    override fun equals(other: Any?): Boolean {
        if (other === this) {
            return true
        }
        if (other !is CheckBoxInputModel_) {
            return false
        }
        if (!super.equals(other)) {
            return false
        }
        val that = other
        var selectionType3 = selectionType
        if (selectionType3 != null) {
            if (selectionType3 != that.selectionType) {
                return false
            }
        } else if (that.selectionType != null) {
            return false
        }
        var inputRowId3 = inputRowId
        if (inputRowId3 != null) {
            if (inputRowId3 != that.inputRowId) {
                return false
            }
        } else if (that.inputRowId != null) {
            return false
        }
        // Reading through fieldOrNull keeps equals from throwing before field is set; an
        // unassigned field matches only another unassigned one.
        if (fieldOrNull() != that.fieldOrNull()) {
            return false
        }
        if (if (onClickListener != null) onClickListener != that.onClickListener else that.onClickListener != null) {
            return false
        }
        if (if (onValueChangedListener != null) onValueChangedListener != that.onValueChangedListener else that.onValueChangedListener != null) {
            return false
        }
        return !if (onInputSingleSelectedListener != null) onInputSingleSelectedListener != that.onInputSingleSelectedListener else that.onInputSingleSelectedListener != null
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 28629151 * result + if (selectionType != null) selectionType.hashCode() else 0
        result = 31 * result + if (inputRowId != null) inputRowId.hashCode() else 0
        // Kotlin's hashCode on a null receiver returns 0, so an unassigned field hashes without
        // throwing.
        result = 31 * result + fieldOrNull().hashCode()
        result = 31 * result + if (onClickListener != null) onClickListener.hashCode() else 0
        result =
            31 * result + if (onValueChangedListener != null) onValueChangedListener.hashCode() else 0
        result = 31 * result + if (onInputSingleSelectedListener != null) onInputSingleSelectedListener.hashCode() else 0
        return result
    }

    /**
     * Returns this model, so the id set on the base model is the one used by diffing and by
     * setKey.
     */
    override fun id(sequence: CharSequence?): EpoxyModel<CheckBoxHolder> {
        super.id(sequence)
        return this
    }

    override fun toString(): String {
        return ("CheckBoxInputModel_{"
                + "selectionType=" + selectionType
                + ", inputRowId=" + inputRowId
                + ", field=" + fieldOrNull()
                + ", onClickListener=" + onClickListener
                + ", onValueChangedListener=" + onValueChangedListener
                + ", onInputSingleSelectedListener=" + onInputSingleSelectedListener
                + "}"
                + super.toString())
    }

    override fun createNewHolder(parent: ViewParent): CheckBoxHolder {
        return CheckBoxHolder()
    }
}
