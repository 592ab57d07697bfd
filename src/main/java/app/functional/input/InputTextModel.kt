/*
 * Concrete Epoxy model for the text input row. It adds Epoxy's checks that the model isn't mutated
 * after being added, plus equality and hashing over the row's id, screen, field data, listeners
 * and layout, and a descriptive toString. It also adds an unbind that detaches what bind attached
 * and resets the edit box, so the holder can be reused by another row.
 */
package app.functional.input

import android.view.ViewParent
import com.airbnb.epoxy.EpoxyViewHolder
import android.text.InputType
import app.jallelor.ui.FieldViewBinder
import com.airbnb.epoxy.EpoxyController
import com.airbnb.epoxy.EpoxyModel
import com.airbnb.epoxy.GeneratedModel

class InputTextModel : AbstractInputTextModel(), GeneratedModel<InputFieldHolder> {

    /**
     * Sets the Epoxy model id from a String; Epoxy uses that id to match models between builds.
     */
    fun assignId(id: String) {
        super.id(id)
    }

    /**
     * Throws if the model's state changed while bind was running, as judged by its hash recorded
     * when it was added.
     */
    override fun handlePostBind(holder: InputFieldHolder, position: Int) {
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position)
    }

    override fun handlePreBind(viewHolder: EpoxyViewHolder, holder: InputFieldHolder, position: Int) {
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position)
    }

    /**
     * Records the model and turns on the mutation checks used by the pre- and post-bind hooks.
     */
    override fun addTo(controller: EpoxyController) {
        super.addTo(controller)
        addWithDebugValidation(controller)
    }

    /**
     * Listeners are compared by their own equals, so new listener instances on each build make the
     * models unequal and cause a rebind. The binding state (bound, unbinding, textWatcher, the
     * view fields) is left out, so writes made by bind don't trip the mutation checks.
     */
    override fun equals(other: Any?): Boolean {
        if (other === this) {
            return true
        }
        if (other !is InputTextModel) {
            return false
        }
        if (!super.equals(other)) {
            return false
        }
        if (inputRowId != other.inputRowId) {
            return false
        }
        if (screen != other.screen) {
            return false
        }
        if (field != other.field) {
            return false
        }
        if (onClickListener != other.onClickListener) {
            return false
        }
        if (onKeyListener != other.onKeyListener) {
            return false
        }
        if (onFocusListener != other.onFocusListener) {
            return false
        }
        if (onValueChangedListener != other.onValueChangedListener) {
            return false
        }
        if (onInputValidationListener != other.onInputValidationListener) {
            return false
        }
        if (onLoseFocusListener != other.onLoseFocusListener) {
            return false
        }
        return layoutRes == other.layoutRes
    }

    /**
     * Uses the same fields as equals so that equal models hash equally. Null optional listeners
     * contribute 0.
     */
    override fun hashCode(): Int {
        var result = super.hashCode() * 28629151
        result = (result + inputRowId.hashCode()) * 31
        result = (result + screen.hashCode()) * 31
        result = (result + field.hashCode()) * 31
        result = (result + onClickListener.hashCode()) * 31
        result = (result + onKeyListener.hashCode()) * 31
        result = (result + onFocusListener.hashCode()) * 31
        result = (result + (onValueChangedListener?.hashCode() ?: 0)) * 31
        result = (result + onInputValidationListener.hashCode()) * 31
        result = (result + (onLoseFocusListener?.hashCode() ?: 0)) * 31
        return result + layoutRes
    }

    /**
     * Returns this model itself so that id calls can be chained.
     */
    override fun id(id: CharSequence?): EpoxyModel<InputFieldHolder> {
        super.id(id)
        return this
    }

    override fun onViewAttachedToWindow(holder: InputFieldHolder) {
    }

    override fun onViewDetachedFromWindow(holder: InputFieldHolder) {
    }

    /**
     * Reads the lateinit fields, so it throws if called before they are all set.
     */
    override fun toString(): String {
        return ("InputTextModel_{" +
                "inputRowId=" +
                inputRowId +
                ", screen=" +
                screen +
                ", field=" +
                field +
                ", onClickListener=" +
                onClickListener +
                ", onKeyListener=" +
                onKeyListener +
                ", onFocusListener=" +
                onFocusListener +
                ", onValueChangedListener=" +
                onValueChangedListener +
                ", onInputValidationListener=" +
                onInputValidationListener +
                ", onLoseFocusListener=" +
                onLoseFocusListener +
                ", layoutRes=" +
                layoutRes +
                "}" +
                super.toString())
    }

    override fun unbind(holder: InputFieldHolder) {
        toString()

        // Set first, so focus changes caused by the resets below are ignored by bind's focus
        // listener.
        unbinding = true

        // Removes the watcher instance saved in bind, so the next row bound to this holder doesn't
        // trigger this row's callbacks.
        holder.editText.removeTextChangedListener(this.textWatcher)
        holder.editText.onFocusChangeListener = null

        // Clear click listeners
        FieldViewBinder.setBalloonOnClick(holder.view, null)
        FieldViewBinder.setBalloonOnClick(holder.tvLabel, null)
        FieldViewBinder.setBalloonOnClick(holder.editText, null)

        // Returns the edit box to multi-line text with horizontal scrolling off and no icon. Each
        // new bind then starts from the same baseline.
        holder.editText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE
        holder.editText.setHorizontallyScrolling(false)
        holder.ivIcon.setImageDrawable(null)
    }

    /**
     * Returns an empty holder; Epoxy attaches it to the built view before bind runs.
     */
    override fun createNewHolder(parent: ViewParent): InputFieldHolder {
        return InputFieldHolder()
    }

}
