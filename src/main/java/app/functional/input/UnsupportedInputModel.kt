/*
 * Fallback row that shows "Unsupported Type : " followed by the field's type in a TextItemHolder.
 * Its equality, hash and validation depend only on field and the base model state. It sets no
 * listeners, so unbind and the attach and detach hooks have nothing to do.
 */
package app.functional.input

import android.view.ViewParent
import com.airbnb.epoxy.EpoxyViewHolder
import com.airbnb.epoxy.EpoxyController
import com.airbnb.epoxy.EpoxyModel
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.airbnb.epoxy.GeneratedModel
import com.garnelor.jallelor.model.Field

class UnsupportedInputModel : EpoxyModelWithHolder<TextItemHolder>(),
    GeneratedModel<TextItemHolder> {

    var field: Field? = null


    override fun bind(holder: TextItemHolder) {
        // Throws UninitializedPropertyAccessException if field was never set. A field of type
        // "slider" shows "Unsupported Type : slider".
        holder.text.setText("Unsupported Type : ${(field ?: throw UninitializedPropertyAccessException("lateinit property field has not been initialized")).type}")
    }

    override fun unbind(holder: TextItemHolder) {
    }

    override fun onViewAttachedToWindow(holder: TextItemHolder) {
    }

    override fun onViewDetachedFromWindow(holder: TextItemHolder) {

    }

    override fun addTo(controller: EpoxyController) {
        super.addTo(controller)
        addWithDebugValidation(controller)
    }

    override fun handlePostBind(holder: TextItemHolder, position: Int) {

        super.validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position)

    }

    override fun handlePreBind(viewHolder: EpoxyViewHolder, holder: TextItemHolder, position: Int) {

        // Like handlePostBind, this throws under debug validation if field changed after the model
        // was added, since field feeds hashCode.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position)

    }


    override fun getDefaultLayout(): Int {
        return 2131558494
    }

    override fun createNewHolder(parent: ViewParent): TextItemHolder {
        return TextItemHolder()
    }

    override fun id(key: CharSequence?): EpoxyModel<TextItemHolder> {
        super.id(key)
        return this
    }

    fun assignId(id: String) {
        super.id(id)
    }

    override fun equals(o: Any?): Boolean {
        if (o === this) return true
        if (o !is UnsupportedInputModel) return false
        if (!super.equals(o)) return false
        val that = o
        // Two models with null fields are equal here if their base state matches.
        if (if (this.field == null) that.field != null else this.field != that.field) return false
        return true
    }

    override fun hashCode(): Int {
        // Worked case: a base hash of 1 and a null field give 923521, then 28629151, and 887503681
        // after the final multiply. Larger values wrap around Int.
        var result = super.hashCode() * 923521
        result = 31 * result + if (field != null) field.hashCode() else 0
        return 31 * result
    }

    override fun toString(): String {
        return (("UnsupportedInputModel_{" +
                "field=" + field +
                ", onClickListener=null" +
                "}")
                + super.toString())
    }

}
