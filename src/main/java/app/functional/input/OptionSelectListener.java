/*
 * Handles a click on one option of a RichOptionInputModel. The kind chooses which view of the
 * ImageOptionHolder is tested with isSelectable, and applySelection then receives the holder and
 * that result. In every branch, handleClickEvent receives the field last.
 */
package app.functional.input;

import android.view.View;

import com.garnelor.jallelor.model.RichOptionField;

public final class OptionSelectListener implements View.OnClickListener {
    public final int kind;
    public final RichOptionInputModel owner;
    public final ImageOptionHolder holder;
    public final RichOptionField field;

    public OptionSelectListener(final RichOptionInputModel owner, final ImageOptionHolder holder, final RichOptionField field, final int kind) {
        this.kind = kind;
        this.owner = owner;
        this.holder = holder;
        this.field = field;
    }

    @Override
    public final void onClick(final View view) {
        switch (this.kind) {
            // Kind 0 tests the parent layout and passes nothing to updateValue.
            case 0: {
                final ImageOptionHolder holder = this.holder;
                this.owner.applySelection(holder, this.owner.isSelectable(holder.getLlParent()));
                this.owner.handleClickEvent(this.field);
                return;
            }
            case 1: {
                final ImageOptionHolder holder = this.holder;
                final boolean selectable = this.owner.isSelectable(holder.getTvText());
                this.owner.applySelection(holder, selectable);
                final RichOptionField field = this.field;
                // A selectable result passes the field's selected label to updateValue, otherwise
                // its plain label, and both happen before the click event.
                if (selectable) {
                    this.owner.updateValue(field.getSelectedLabel());
                } else {
                    this.owner.updateValue(field.getLabel());
                }
                this.owner.handleClickEvent(field);
                return;
            }
            // Any kind other than 0 or 1 lands here: it tests the image view and passes the
            // selected or unselected image in the same way.
            default: {
                final ImageOptionHolder holder = this.holder;
                final boolean selectable = this.owner.isSelectable(holder.getIvImage());
                this.owner.applySelection(holder, selectable);
                final RichOptionField field = this.field;
                if (selectable) {
                    this.owner.updateValue(field.getSelectedImage());
                } else {
                    this.owner.updateValue(field.getUnselectedImage());
                }
                this.owner.handleClickEvent(field);
                return;
            }
        }
    }
}
