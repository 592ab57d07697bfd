/*
 * Compares list items for DiffUtil, with the mode choosing the item type and the fields that
 * decide identity and content. An item of the wrong type for its mode throws a ClassCastException
 * at the cast.
 */
package app.screen.rows

import androidx.recyclerview.widget.DiffUtil
import com.airbnb.epoxy.DiffPayload
import com.airbnb.epoxy.EpoxyModel
import com.garnelor.jallelor.model.ButtonField
import com.garnelor.jallelor.model.ImageField

// mode 0 and 1 compare image fields, 2 button fields, any other value Epoxy models
class RowItemDiffCallback(val mode: Int) : DiffUtil.ItemCallback<Any>() {

    /**
     * Identity comes from the id alone in every mode.
     */
    override fun areItemsTheSame(
        oldItem: Any,
        newItem: Any
    ): Boolean {
        if (mode == 0) {
            return (oldItem as ImageField).id == (newItem as ImageField).id
        } else if (mode == 1) {
            return (oldItem as ImageField).id == (newItem as ImageField).id
        } else if (mode == 2) {
            return (oldItem as ButtonField).id == (newItem as ButtonField).id
        } else {
            return (oldItem as EpoxyModel<*>).id() == (newItem as EpoxyModel<*>).id()
        }
    }

    override fun areContentsTheSame(
        oldItem: Any,
        newItem: Any
    ): Boolean {
        if (mode == 0) {
            // Image modes compare only the url, so two fields with the same url count as
            // unchanged.
            return (oldItem as ImageField).url == (newItem as ImageField).url
        } else if (mode == 1) {
            return (oldItem as ImageField).url == (newItem as ImageField).url
        } else if (mode == 2) {
            oldItem as ButtonField
            newItem as ButtonField
            // Buttons match when the label and both icons have equal ids. A child that is null on
            // both sides counts as equal.
            return (oldItem.label?.id == newItem.label?.id) && (oldItem.leftIcon?.id == newItem.leftIcon?.id) && (oldItem.rightIcon?.id == newItem.rightIcon?.id)
        } else {
            return (oldItem as EpoxyModel<*>) == (newItem as EpoxyModel<*>)
        }
    }

    override fun getChangePayload(oldItem: Any, newItem: Any): Any? {
        // Only mode 3 wraps the old model in Epoxy's DiffPayload. Every other mode, including
        // other Epoxy modes, gets the default payload.
        if (mode == 3) {
            return DiffPayload(oldItem as EpoxyModel<*>)
        } else {
            return super.getChangePayload(oldItem, newItem)
        }
    }
}
